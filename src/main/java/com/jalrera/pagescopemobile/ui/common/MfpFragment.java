/*
 * Shows a clickable panel whose label switches to scanner text when the host is ScanActivity, and
 * sends an ActionRequest with code 9 to the host's handler when the panel is tapped. onAttach
 * registers the fragment with the host activity, and onActivityCreated fetches the handler later,
 * so a tap before that point does nothing.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.scan.ScanActivity;

public class MfpFragment extends Fragment implements View.OnClickListener {
	protected ActionRequestHandler controller = null;
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.print_selectmfp_fragment, container, false);
		if(view != null) {
			View next = view.findViewById(R.id.print_selectmfp_container);
			if(next != null) {
				next.setOnClickListener(this);
			}
			
			View printerLabel = view.findViewById(R.id.print_selectmfp_app_label);
			if(printerLabel != null) {
				Activity activity = super.getActivity();
				// Any host other than ScanActivity keeps the label text from the layout.
				if(activity instanceof ScanActivity) {
					((TextView)printerLabel).setText(R.string.print_selectmfp_scaner_label);
				}
			}
		}
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity != null) {
			// The cast requires the host to be an AbsPrintScanActivity; any other host throws
			// ClassCastException here.
			attachToActivity((AbsPrintScanActivity)activity);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		controller = resolveController();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.print_selectmfp_container:
				if(controller != null) {
					controller.handleRequest(new ActionRequest(9));
				}
				break;
			default: break;
		}	
	}
	
	private ActionRequestHandler resolveController() {
		// A controller that is already set is kept; only a null one is looked up from the
		// activity, and it stays null if the activity is gone.
		ActionRequestHandler controller = this.controller;
		if(controller == null) {
			AbsPrintScanActivity activity = (AbsPrintScanActivity)super.getActivity();
			if(activity != null) {
				controller = activity.getActionRequestHandler();
			}
		}
		return controller;
	}

	private void attachToActivity(AbsPrintScanActivity activity) {
		if(activity != null) {
			activity.registerMfpFragment(this);
		}
	}
}
