/*
 * Holds a free-text search string and shows it in an editable field whose typed length is capped
 * at max. setData stores the value and its display settings, getView inflates the string layout
 * and caches its views, and view2Value copies the field text back into value. The transient views
 * exist only after getView, and the methods that touch them rely on that; displayWidth,
 * toListBName, inputChar and min are stored and printed by debOut but not used by the view.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;

import java.io.Serializable;

public class searchStringControl implements IControlDetail, Serializable {

	private static final long serialVersionUID = 187265498714L;

	String value;
	int displayWidth;
	String toListBName;
	int inputChar;
	int min;
	int max;

	transient EditText mEt;
	transient TextView mTitle;
	transient TextView mMessage;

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

	public searchStringControl() {
	}

	public void setData(String value, int displayWidth, String toListBName, int inputChar, int min, int max) {
		this.value = value;
		this.displayWidth = displayWidth;
		this.toListBName = toListBName;
		this.inputChar = inputChar;
		this.min = min;
		this.max = max;
	}

	public String debOut() {
		StringBuilder debugTxt = new StringBuilder();
		debugTxt.append("\n");
		debugTxt.append("stringControl");

		debugTxt.append(" value: ").append(value);
		debugTxt.append(" displayWidth: ").append(displayWidth);
		debugTxt.append(" toListBName: ").append(toListBName);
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

		// Get views
		mEt = (EditText)layout.findViewById(R.id.edit);
		// Set text
		mEt.setText(this.value);
		// Set filter
		InputFilter[] filters = new InputFilter[1];
		// LengthFilter drops characters typed past max; it is set after setText, so a stored value
		// longer than max is shown whole and only later edits are capped.
		filters[0] = new InputFilter.LengthFilter(this.max);
		mEt.setFilters(filters);

		return layout;
	}

	@Override
	public void view2Value() {
		// Stores the field text exactly as it is, even when empty; no length check happens here.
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
	 * Accepts every input, so min is never enforced; only the length filter from getView limits
	 * the text.
	 */
	@Override
	public boolean checkInputValue() {
		return true;
	}

	/**
	 * Casts data to searchStringControl, so passing another control type throws
	 * ClassCastException.
	 */
	@Override
	public boolean setCopyValue(IControlDetail data) {
		this.value = ((searchStringControl)data).getValue();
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
}
