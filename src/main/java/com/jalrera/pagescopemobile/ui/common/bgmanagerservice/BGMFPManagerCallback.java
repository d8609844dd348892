package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import jp.co.dalvolor.sdk.ScanCallback;

/**
 * ジョブコールバック。<br>
 * The result of the job a library service requested (a scan's result code, a print's completion)
 * is handed on as the library's result.
 */
class BGMFPManagerCallback implements ScanCallback {

    private final BGLibraryServiceBase mService;

    BGMFPManagerCallback(BGLibraryServiceBase service) {
        mService = service;
    }

    @Override
    public void onResult(int pageIndexOrCode) {
        mService.setlibraryResult(pageIndexOrCode);
    }

    @Override
    public void onComplete(int result) {
        mService.setlibraryResult(result);
    }
}
