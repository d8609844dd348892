package com.jalrera.pagescopemobile.ui.scan;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrera.pagescopemobile.ui.common.AbsPrintScanActivity;
import com.jalrera.pagescopemobile.ui.common.ActionRequest;
import com.jalrera.pagescopemobile.ui.common.MfpFragment;
import com.jalrera.pagescopemobile.ui.log.Logger;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.execute.version.GetVersionManager;
import jp.co.dalvolor.sdk.execute.version.GetVersionRequest;

/**
 * The scan screen, with its device row. A tap on the row (request 9) runs the discovery of the MFP
 * whose address and product id the settings hold, and the screen keeps what it finds.
 */
public class ScanActivity extends AbsPrintScanActivity implements GetVersionManager.Callback {
    private static final String TAG = "ScanActivity";
    static final String PREF_NAME = "mfp_setting";
    static final String KEY_IP_ADDR = "ip_addr";
    static final String KEY_PRODUCT_ID = "product_id";

    MfpInfo mfpInfo;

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
        if (request.getRequestCode() == 9) {
            SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
            GetVersionRequest versionRequest = new GetVersionRequest();
            versionRequest.ipAddr = settings.getString(KEY_IP_ADDR, null);
            versionRequest.productId = settings.getString(KEY_PRODUCT_ID, null);
            GetVersionManager.getVersion(getApplicationContext(), false, versionRequest, null, this);
        }
    }

    /** Called on the discovery's thread; the result is kept on the main thread. */
    @Override
    public void onResult(final int errorCode, final MfpInfo info) {
        Logger.d(TAG, "onResult " + errorCode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 0) {
                    mfpInfo = info;
                }
            }
        });
    }
}
