/*
 * Holds a two-state setting shown as a pair of buttons, one for each label. The click handlers
 * write value directly and repaint both buttons through toggleButton, so view2Value has nothing to
 * copy. Values arrive as an int, a boolean or a string and leave through getCLValue as "true" or
 * "false". The buttons are transient and set by getView, which toggleButton and enableControl need
 * to have run first.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;

import java.io.Serializable;

public class toggleControl implements IControlDetail, Serializable {

	private static final long serialVersionUID = 187265498714L;
	private static final String TOGGLE_TRUE = "true";

	boolean value;
	String trueBName;
	String falseBName;

	private transient Button mTrueBtn;
	private transient Button mFalseBtn;
	transient TextView mTitle;
	transient TextView mMessage;

	public boolean getValue() {
		return value;
	}

	public void setValue(String value) {
		// Matches "true" without regard to case: "TRUE" gives true, while "yes", "1" or "" give
		// false.
		this.value = TOGGLE_TRUE.compareToIgnoreCase(value) == 0 ? true : false;
	}

	public toggleControl() {
	}

	public void setData(int value, String trueBName, String falseBName) {
		// Any nonzero int counts as true, so 1, 2 and -1 all set true and only 0 sets false.
		this.value = (value == 0) ? false : true;
		this.trueBName = trueBName;
		this.falseBName = falseBName;
	}

	public void setData(boolean value, String trueBName, String falseBName) {
		this.value = value;
		this.trueBName = trueBName;
		this.falseBName = falseBName;
	}

	public String debOut() {
		StringBuilder debugTxt = new StringBuilder();
		debugTxt.append("\n");
		debugTxt.append("toggleControl");

		debugTxt.append(" value: ").append(value);
		debugTxt.append(" trueBName: ").append(trueBName);
		debugTxt.append(" falseBName: ").append(falseBName);
		return debugTxt.substring(0);
	}

	@Override
	public View getView(Context context, String title, String message) {
		LayoutInflater layoutInflater
		= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.select_mfp_custom_toggle, null);

		mTitle = (TextView) layout.findViewById(R.id.title);
		mTitle.setText(title);
		mMessage = (TextView) layout.findViewById(R.id.message);
		mMessage.setText(message);

		// Get views
		mTrueBtn = (Button) layout.findViewById(R.id.switch_true);
		mTrueBtn.setText(this.trueBName);
		// Each button acts only when it would change value, so tapping the already selected button
		// leaves value and the backgrounds as they are.
		mTrueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!toggleControl.this.value) {
					toggleControl.this.value = !toggleControl.this.value;
					toggleButton();
				}

			}
		});
		mFalseBtn = (Button) layout.findViewById(R.id.switch_false);
		mFalseBtn.setText(this.falseBName);
		mFalseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toggleControl.this.value) {
					toggleControl.this.value = !toggleControl.this.value;
					toggleButton();
				}
			}
		});
		// Paints the starting state before the layout is returned, so the selected button shows
		// before any click.
		toggleButton();

		return layout;
	}

	@Override
	public void view2Value() {
		// nop
	}

	/**
	 * Shows the two labels as the hint, e.g. labels On and Off give " (On/Off)".
	 */
	@Override
	public String getMM() {
		StringBuilder mm = new StringBuilder();
		mm.append(" (");
		mm.append(trueBName);
		mm.append("/");
		mm.append(falseBName);
		mm.append(")");
		return mm.toString();
	}



	@Override
	public boolean checkInputValue() {
		return true;
	}

	@Override
	public boolean setCopyValue(IControlDetail data) {
		this.value = ((toggleControl)data).getValue();
		return true;
	}


	@Override
	public String getCLValue() {
		return value ? "true" : "false";
	}

	/**
	 * The button for the current state gets the select drawable and the other gets the plain one;
	 * both buttons come from getView.
	 */
	public void toggleButton() {
		if (value) {
			mTrueBtn.setBackgroundResource(R.drawable.select_mfp_custom_switch_select_drawable);
			mFalseBtn.setBackgroundResource(R.drawable.select_mfp_custom_switch_drawable);
		}else{
			mTrueBtn.setBackgroundResource(R.drawable.select_mfp_custom_switch_drawable);
			mFalseBtn.setBackgroundResource(R.drawable.select_mfp_custom_switch_select_drawable);
		}
	}

	@Override
	public void enableControl(Context context,boolean isEnable) {
		mTitle.setEnabled(isEnable);
		mMessage.setEnabled(isEnable);
		mTrueBtn.setEnabled(isEnable);
		mFalseBtn.setEnabled(isEnable);
	}
}
