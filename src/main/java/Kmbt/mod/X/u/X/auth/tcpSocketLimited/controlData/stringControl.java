/*
 * Holds a text setting with a length range and shows it in a single-line edit field that can mask
 * input and restrict the characters typed. setData stores the value and settings; getView inflates
 * the layout, caches the views and builds a filter chain from max and inputChar. view2Value copies
 * the field back into value, and checkInputValue judges the typed length against min and max. The
 * views and filters are transient, so after deserialization getView must run again before the
 * view-based methods.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;

import java.io.Serializable;

public class stringControl implements IControlDetail, Serializable {

	private static final long serialVersionUID = 187265498714L;

	String value;
	int displayType;
	int inputChar;
	int min;
	int max;
	transient EditText mEt;
	transient TextView mTitle;
	transient TextView mMessage;
	private transient InputFilter[] mFilters;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public EditText getEt() {
		return mEt;
	}

	public void setEt(EditText et) {
		this.mEt = et;
	}

	public stringControl() {
	}

	public void setData(String value, int displayType, int inputChar, int min, int max) {
		this.value = value;
		this.displayType = displayType;
		this.inputChar = inputChar;
		this.min = min;
		this.max = max;
	}

	public String debOut() {
		StringBuilder debugTxt = new StringBuilder();
		debugTxt.append("\n");
		debugTxt.append("stringControl");

		debugTxt.append(" value: ").append(value);
		debugTxt.append(" displayType: ").append(displayType);
		debugTxt.append(" inputChar: ").append(inputChar);
		debugTxt.append(" min: ").append(min);
		debugTxt.append(" max: ").append(max);
		return debugTxt.substring(0);
	}

	@Override
	public View getView(Context context , String title, String message) {
		LayoutInflater layoutInflater
		= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.select_mfp_custom_string, null);

		mTitle = (TextView) layout.findViewById(R.id.title);
		mTitle.setText(title);
		mMessage = (TextView) layout.findViewById(R.id.message);
		mMessage.setText(message);

		mEt = (EditText)layout.findViewById(R.id.edit);
		mEt.setText(this.value);
		mEt.setGravity(Gravity.TOP|Gravity.LEFT);

		// Set LayoutParams for edit
		mEt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mEt.setSingleLine();
		// Masking takes both the password input type, which marks the field as a password for the
		// keyboard, and the transformation method, which draws the characters as dots.
		if (displayType == DISPLAY_TYPE_INVISIBLE) {
			mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEt.setEllipsize(TextUtils.TruncateAt.END);
			mEt.setTransformationMethod(new PasswordTransformationMethod());
		}

		// Each array is sized for the length filter plus at most one character filter. Slot 0 is
		// filled after the branches, so every branch leaves it for the LengthFilter, and any other
		// inputChar gets only the length cap.
		if(inputChar == INPUT_CHAR_ASCII){
			mFilters  = new InputFilter[2];
			// Add an AsciiFilter to the end of the Filter-Chain.
			mFilters[1] = new AsciiFilter();
		}else if(inputChar == INPUT_CHAR_NUMERIC){
			mFilters  = new InputFilter[2];
			// Add an AlphaNumericFilter to the end of the Filter-Chain.
			mFilters[1] = new AlphaNumericFilter();
		}else{
			mFilters = new InputFilter[1];
		}
		// Put the length filter at the start of the Filter-Chain.
		mFilters[0] = new InputFilter.LengthFilter(this.max);
		// Sets the filter
		mEt.setFilters(mFilters);

		return layout;
	}

	@Override
	public void view2Value() {
		this.value = mEt.getText().toString();
	}

	@Override
	public String getMM() {
		StringBuilder mm = new StringBuilder();
		mm.append(" (Min,Max):(");
		mm.append(min);
		mm.append(",");
		mm.append(max);
		mm.append(")");
		return mm.toString();
	}

	/**
	 * Judges the typed text, not value. Both bounds are inclusive: with min 4 and max 8, "abc" (3)
	 * fails while 4 through 8 characters pass. A missing field logs an error and fails.
	 */
	@Override
	public boolean checkInputValue() {
		boolean ret = false;
		if(mEt == null){
			Log.e(getClass().getName(), "Control is not found.");
		}else{
			int length = mEt.getText().toString().length();
			if( !((length < this.min) || (this.max < length)) ){
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean setCopyValue(IControlDetail data) {
		this.value = ((stringControl)data).getValue();
		return true;
	}


	@Override
	public String getCLValue() {
		return this.value;
	}

	@Override
	public void enableControl(Context context,boolean isEnable) {
		mTitle.setEnabled(isEnable);
		mMessage.setEnabled(isEnable);
		mEt.setEnabled(isEnable);
		mEt.setFocusable(isEnable);
		mEt.setFocusableInTouchMode(isEnable);
	}

	/**
	 * Tests source as a whole against characters 0x01 to 0x7f. If any character falls outside that
	 * range, returning "" drops the entire insertion; otherwise source is kept. An empty source,
	 * as in a deletion, also gets "", which still deletes.
	 */
	class AsciiFilter implements InputFilter{
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if(! source.toString().matches("^[\\x01-\\x7f]+$")){
				return "";
			}
			return source;
		}
	}

	/**
	 * Lets an insertion through only if all of it is ASCII letters or digits, so typing "a1"
	 * passes and "a-1" is dropped whole by returning "".
	 */
	class AlphaNumericFilter implements InputFilter{
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if(! source.toString().matches("^[a-zA-Z0-9]+$")){
				return "";
			}
			return source;
		}
	}
}
