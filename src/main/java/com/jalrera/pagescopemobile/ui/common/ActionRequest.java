package com.jalrera.pagescopemobile.ui.common;

/**
 * A request from a screen part to its host; 9 selects the MFP.
 */
public class ActionRequest {
    private final int requestCode;

    public ActionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
