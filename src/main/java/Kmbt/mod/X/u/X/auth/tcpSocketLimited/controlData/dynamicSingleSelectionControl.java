/*
 * Holds a single-line text value with minimum and maximum length settings, shows it in an editable
 * field, and copies edits back to the value. getView inflates the layout and limits typed input to
 * max characters. view2Value then reads the field into value, which getCLValue returns unchanged.
 * The view references are transient, so getView must run before view2Value, getEt or
 * enableControl.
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

public class dynamicSingleSelectionControl implements IControlDetail, Serializable {

    private static final long serialVersionUID = 187265498714L;
    /**
     * displayWidth, toListBName and inputChar are only stored and printed by debOut; min appears
     * only in the getMM text.
     */
    int displayWidth;
    String toListBName;
    int inputChar;
    int min;
    int max;
    String value;

    transient TextView titleView;
    transient TextView messageView;
    transient EditText et;

    public void setData(String value, int displayWidth, String toListBName, int inputChar, int min, int max){
        this.value=value;
        this.displayWidth=displayWidth;
        this.toListBName=toListBName;
        this.inputChar=inputChar;
        this.min=min;
        this.max=max;
    }

   /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the et
     */
    public EditText getEt() {
        return et;
    }

    /**
     * @param et the et to set
     */
    public void setEt(EditText et) {
        this.et = et;
    }

    @Override
    public View getView(
            Context context,
            String title,
            String message) {
        LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout detailContent = (LinearLayout)inflater.inflate(
                R.layout.select_mfp_custom_string, null);
        titleView = (TextView) detailContent.findViewById(R.id.title);
        titleView.setText(title);
        messageView = (TextView) detailContent.findViewById(R.id.message);
        messageView.setText(message);

        et = (EditText) detailContent.findViewById(R.id.edit);
        et.setText(value);

        et.setSingleLine();
        // Caps input at max characters. setFilters replaces any filters set by the layout, and min
        // is not enforced here.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(max);
        et.setFilters(new InputFilter[]{lengthFilter});

        return detailContent;
    }

    @Override
    public void view2Value() {
        // Must be called while the view exists, because et is null before getView and after
        // deserialization.
        value = et.getText().toString();
    }

    /**
     * For min 1 and max 32 this returns " (Min,Max):(1,32)".
     */
    @Override
    public String getMM() {
        // MM(Minimum character number and maximum character number.)
        return " (Min,Max):(" + min + "," + max + ")";
    }

    @Override
    public boolean setCopyValue(IControlDetail object) {
        // Copies only the text; the length settings stay unchanged, and a different control type
        // throws ClassCastException.
        value = ((dynamicSingleSelectionControl) object).getValue();
        return true;
    }

    @Override
    public String getCLValue() {
        // A value of cl is equal to value.
        return value;
    }

    @Override
    public String debOut(){

        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("dynamicSingleSelectionControl");
        builder.append(" value: ");
        builder.append(value);
        builder.append(" displayWidth: ");
        builder.append(displayWidth);
        builder.append(" toListBName: ");
        builder.append(toListBName);
        builder.append(" inputChar: ");
        builder.append(inputChar);
        builder.append(" min: ");
        builder.append(min);
        builder.append(" max: ");
        builder.append(max);

        return builder.toString();
    }

    @Override
    public void enableControl(Context context, boolean enable) {
        titleView.setEnabled(enable);
        messageView.setEnabled(enable);
        et.setEnabled(enable);
        // Removing focusability as well as disabling keeps the keyboard from opening; passing true
        // restores both.
        et.setFocusable(enable);
        et.setFocusableInTouchMode(enable);
    }

    @Override
    public boolean checkInputValue() {
        return true;
    }
}
