/*
 * Shows a fixed, read-only text below a title and message. getView puts value into a plain text
 * view. Since nothing is edited, view2Value does nothing, checkInputValue always passes, and
 * setCopyValue leaves value unchanged while reporting success. getCLValue returns the stored text,
 * and enableControl uses the views cached by getView.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;

import java.io.Serializable;

public class textControl implements IControlDetail, Serializable {

	private static final long serialVersionUID = 187265498714L;

	String value;

	transient TextView textView;
	transient TextView mTitle;
	transient TextView mMessage;

	public void setData(String value) {
		this.value = value;
	}

	public textControl() {
	}

	@Override
	public View getView(Context context, String title, String message) {
		LayoutInflater layoutInflater
		= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.select_mfp_custom_text, null);

		mTitle = (TextView) layout.findViewById(R.id.title);
		mTitle.setText(title);
		mMessage = (TextView) layout.findViewById(R.id.message);
		mMessage.setText(message);

		// The text view is looked up with the id from com.google.android.gms.R, not from the app's
		// own R that the title and message use.
		textView = (TextView)layout.findViewById(com.google.android.gms.R.id.text);
		textView.setText(this.value);

		return layout;
	}

	@Override
	public void view2Value() {
		// NOP
	}

	@Override
	public String getMM() {
		return "";
	}

	@Override
	public boolean checkInputValue() {
		return true;
	}

	@Override
	public boolean setCopyValue(IControlDetail data) {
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
		textView.setEnabled(isEnable);
	}

	@Override
	public String debOut() {
		StringBuilder debugTxt = new StringBuilder();
		debugTxt.append("\n");
		debugTxt.append("textControl");

		debugTxt.append(" value ").append(value);
		return debugTxt.substring(0);
	}
}
