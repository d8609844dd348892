/*
 * Shows a dialog with one checkbox bound to NfcSetting's announce flag and reports confirmation
 * through a Callback. The checkbox value lives in the checked field. It starts from saved state if
 * there is any, otherwise from NfcSetting, follows every toggle, is saved when the fragment's
 * state is saved, and is written back only when the single positive button is pressed. The dialog
 * is not cancelable, so that button is the only way out.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.jalrera.pagescopemobile.ui.R;

import jp.co.dalvolor.sdk.util.Logger;

public class NfcAnnounceDialogFragment extends PSMDialogFragment implements DialogInterface.OnClickListener{
    /**
     * Called once the positive button has been handled, whether or not saving the flag succeeded.
     */
    public static interface Callback {
        public void onConfirmed();
    };
    
    private static final String TAG = NfcAnnounceDialogFragment.class.getName();
    private NfcAnnounceDialogFragment.Callback callback;
    boolean checked = false;
    
    public static NfcAnnounceDialogFragment newInstance(NfcAnnounceDialogFragment.Callback callback) {
        NfcAnnounceDialogFragment fragment = new NfcAnnounceDialogFragment();
        // The callback is held only in a field and not in the arguments, so a fragment the system
        // recreates has none until setCallback is called.
        fragment.callback = callback;
        return fragment;
    } 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null) {
            // The restored value takes precedence over the stored setting, so a toggle made before
            // recreation survives it.
            checked = savedInstanceState.getBoolean("mCheck",false);
            
        } else {
            
            checked = NfcSetting.getInstance().readNfcAnnounce(getActivity());
            
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(outState != null) {
            outState.putBoolean("mCheck", checked);
        }
    }       
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        
        if( getActivity() == null ){
            Logger.log( TAG, "getActivity() is null. onCreateDialog() return null." );
            
            return dialog;
        }

        LayoutInflater inflaters = getActivity().getLayoutInflater();

        View view = inflaters.inflate(R.layout.nfc_announce_dialog_fragment, null );
        
        if(view != null) {
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.nfc_announce_check_box);
            if(checkBox != null) {
                checkBox.setChecked(checked);
                // Mirrors each toggle into the field so that onSaveInstanceState and onClick both
                // see the current choice.
                checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checked = isChecked;
                    }
                });
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        
        builder.setIcon(R.drawable.dialog_info);
        builder.setTitle(R.string.nfc_setting_function);
        builder.setPositiveButton(R.string.confirm_dlg_positive_btn, this);
        
        dialog = builder.create();
        setCancelable(false);
        
        return dialog;
    }
    
    public void setCallback(NfcAnnounceDialogFragment.Callback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if( getActivity() == null ){
            Logger.log( TAG, "getActivity() is null. onClick()." );
        } else {
            
            // Persists the choice; a false result is only logged, and the callback below runs in
            // every case, even when there is no activity.
            boolean result = NfcSetting.getInstance().writeNfcAnnounce(getActivity(), checked);
            if(result == false) {
                Logger.log(TAG, "writeNfcAnnounce\uff08\uff09 result is false.");
            }
        }
        callback.onConfirmed();        
    }
}
