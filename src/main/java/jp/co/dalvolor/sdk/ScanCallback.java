package jp.co.dalvolor.sdk;

/**
 * Told of a scan's result (its page index or error code) and of a print's completion.
 */
public interface ScanCallback {
    void onResult(int pageIndexOrCode);

    void onComplete(int result);
}
