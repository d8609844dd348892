package com.jalrera.pagescopemobile.ui.common;

/**
 * Base of the print and scan screens: it keeps their device row and answers its requests.
 */
public abstract class AbsPrintScanActivity extends PSMFragmentActivity implements ActionRequestHandler {
    protected MfpFragment mfpFragment;

    public ActionRequestHandler getActionRequestHandler() {
        return this;
    }

    public void registerMfpFragment(MfpFragment fragment) {
        mfpFragment = fragment;
    }
}
