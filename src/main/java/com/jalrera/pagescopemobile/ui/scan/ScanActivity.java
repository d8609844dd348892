package com.jalrera.pagescopemobile.ui.scan;

import android.os.Bundle;

import com.jalrera.pagescopemobile.ui.common.AbsPrintScanActivity;
import com.jalrera.pagescopemobile.ui.common.ActionRequest;
import com.jalrera.pagescopemobile.ui.common.MfpFragment;
import com.jalrera.pagescopemobile.ui.log.Logger;

/**
 * The scan screen, with its device row.
 */
public class ScanActivity extends AbsPrintScanActivity {
    private static final String TAG = "ScanActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MfpFragment()).commit();
        }
    }

    @Override
    public void handleRequest(ActionRequest request) {
        Logger.d(TAG, "handleRequest " + request.getRequestCode());
    }
}
