package com.jalrera.pagescopemobile.ui.mydocument;

/**
 * Told the end of a folder lock/unlock run: 0 done, -1 error, 2 cancelled.
 */
public interface ProgressCallback {
    void onComplete(int result);
}
