/*
 * Holds the chosen option of a fixed option list and shows the options' names in a spinner.
 * selsctionInfo maps keys to selection entries, and value holds a key. getView lists every entry's
 * name in map iteration order and preselects the entry whose key equals value, and view2Value maps
 * the spinner's chosen name back to that entry's ID. The spinner and text views are transient and
 * set only by getView, which view2Value and enableControl need to have run first.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;

import java.io.Serializable;
import java.util.Map;
import java.util.Map.Entry;

public class staticSingleSelectionControl implements IControlDetail, Serializable {

	private static final long serialVersionUID = 187265498714L;

	String value;
	int displayWidth;
	int selectionSize;
	Map<String, selection> selsctionInfo;

	transient Spinner spinner;
	transient TextView mTitle;
	transient TextView mMessage;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public staticSingleSelectionControl() {
	}

	public void setData(String value, int displayWidth, int selectionSize, Map<String, selection> selsctionInfo) {
		this.value = value;
		this.displayWidth = displayWidth;
		this.selectionSize = selectionSize;
		this.selsctionInfo = selsctionInfo;
	}

	public String debOut() {
		StringBuilder debugTxt = new StringBuilder();
		debugTxt.append("\n");
		debugTxt.append("staticSingleSelectionControl");

		debugTxt.append(" selection: ");
		for (Entry<String, selection> entry : selsctionInfo.entrySet()) {
			// Dump
			debugTxt.append(" < ");
			debugTxt.append(entry.getKey());
			debugTxt.append(" : ");
			debugTxt.append(entry.getValue().debOut());
			debugTxt.append("> ");
		}
		return debugTxt.substring(0);
	}

	@Override
	public View getView(Context context,  String title, String message) {
		LayoutInflater layoutInflater
		= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.select_mfp_custom_static_single_selection, null);

		mTitle = (TextView) layout.findViewById(R.id.title);
		mTitle.setText(title);
		mMessage = (TextView) layout.findViewById(R.id.message);
		mMessage.setText(message);

		spinner = (Spinner) layout.findViewById(R.id.spinner);

		ArrayAdapter<String> adapter
		= new ArrayAdapter<String>(context, R.layout.simple_spinner_item);

		for(Entry<String, selection> entry : selsctionInfo.entrySet()){
			adapter.add(entry.getValue().name);
		}

		spinner.setAdapter(adapter);
		spinner.setPrompt("");
		// An empty value, or one that is not among the map keys, leaves the spinner at its first
		// item; value must be non-null here.
		if(!this.value.equals("")){
			if(selsctionInfo.containsKey(this.value)){
				// getPosition finds the first item with that name, so when two entries share a
				// name the earlier one is selected.
				int pos = adapter.getPosition(selsctionInfo.get(this.value).name);
				spinner.setSelection(pos);
			}
		}
		adapter.notifyDataSetChanged();

		return layout;
	}

	@Override
	public String getMM() {
		return "";
	}

	/**
	 * Scans every entry and keeps the ID of the last entry whose name matches the selection; if
	 * none matches, for example with an empty list, value is left as it was.
	 */
	@Override
	public void view2Value() {
		String selectedName = (String)spinner.getSelectedItem();
		for(Entry<String, selection> entry : selsctionInfo.entrySet()){
			if(entry.getValue().name.equals(selectedName)){
				this.value = entry.getValue().ID;
			}
		}
	}

	@Override
	public boolean checkInputValue() {
		return true;
	}

	/**
	 * Only value is copied; data must be a staticSingleSelectionControl or the cast throws
	 * ClassCastException.
	 */
	@Override
	public boolean setCopyValue(IControlDetail data) {
		this.value = ((staticSingleSelectionControl)data).getValue();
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
		spinner.setEnabled(isEnable);
		spinner.setFocusable(isEnable);
		spinner.setFocusableInTouchMode(isEnable);
	}
}
