/*
 * Holds a long setting with inclusive bounds and binds it to a single-line numeric edit field.
 * setData fills the stored fields, getView inflates the layout and caches the title, message and
 * edit views, and view2Value, checkInputValue and enableControl then work on those cached views,
 * so getView must run before them. Only value, displayType, min and max are serialized; the views
 * are transient and are rebuilt by the next getView.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;

import java.io.Serializable;

public class numericControl implements IControlDetail, Serializable {

	private static final long serialVersionUID = 187265498714L;

	long value;
	int displayType;
	long min;
	long max;
	transient EditText mEt;
	transient TextView mTitle;
	transient TextView mMessage;

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public EditText getEt() {
		return mEt;
	}

	public void setEt(EditText et) {
		this.mEt = et;
	}

	public numericControl() {
	}

	public void setData(long value, int displayType, long min, long max) {
		this.value = value;
		this.displayType = displayType;
		this.min = min;
		this.max = max;
	}

	public String debOut() {
		StringBuilder debugTxt = new StringBuilder();
		debugTxt.append("\n");
		debugTxt.append("numericControl");

		debugTxt.append(" value: ").append(value);
		debugTxt.append(" displayType: ").append(displayType);
		debugTxt.append(" min: ").append(min);
		debugTxt.append(" max: ").append(max);
		// substring(0) returns the builder's whole text as a new String, the same result toString
		// would give.
		return debugTxt.substring(0);
	}

	@Override
	public View getView(Context context , String title, String message) {
		LayoutInflater layoutInflater
		= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.select_mfp_custom_numeric, null);

		mTitle = (TextView) layout.findViewById(R.id.title);
		mTitle.setText(title);
		mMessage = (TextView) layout.findViewById(R.id.message);
		mMessage.setText(message);

		mEt = (EditText)layout.findViewById(R.id.edit);
		// The edit field starts from the stored value, while the message argument only fills the
		// message line.
		mEt.setText(Long.toString(this.value));
		mEt.setGravity(Gravity.TOP|Gravity.LEFT);

		// Set LayoutParams for edit
		mEt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mEt.setSingleLine();
		// TYPE_CLASS_NUMBER brings up a digit keyboard, but the bounds are not enforced while
		// typing; only checkInputValue judges them.
		mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		return layout;
	}

	@Override
	public void view2Value() {
		// An empty field or a number beyond the long range leaves value as it was; checkInputValue
		// fails it. getView must have run first so mEt is set.
		try {
			this.value = Long.parseLong(mEt.getText().toString());
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Builds the range hint from the bounds, e.g. min 0 and max 255 give " (Min,Max):(0,255)".
	 */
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
	 * Reads the edit field rather than value, so it judges what is typed before view2Value stores
	 * it. Both bounds are inclusive: with min 1 and max 10, "10" passes and "11" fails, while ""
	 * or "abc" fail through the parse exception.
	 */
	@Override
	public boolean checkInputValue() {
		long checkValue;
		try {
			checkValue = Long.parseLong(mEt.getText().toString());
		} catch (NumberFormatException e) {
			return false;
		}
		if((checkValue >= this.min) && (this.max >= checkValue)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * data must be a numericControl or the cast throws ClassCastException; only value is copied
	 * and the bounds stay as they were.
	 */
	@Override
	public boolean setCopyValue(IControlDetail data) {
		this.value = ((numericControl)data).getValue();
		return true;
	}


	@Override
	public String getCLValue() {
		return Long.toString(value);
	}

	/**
	 * Clearing focusability as well as the enabled flag stops the field from taking focus; the
	 * views are the ones cached by the last getView.
	 */
	@Override
	public void enableControl(Context context,boolean isEnable) {
		mTitle.setEnabled(isEnable);
		mMessage.setEnabled(isEnable);
		mEt.setEnabled(isEnable);
		mEt.setFocusable(isEnable);
		mEt.setFocusableInTouchMode(isEnable);
	}

}
