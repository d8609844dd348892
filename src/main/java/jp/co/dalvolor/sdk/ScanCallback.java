package jp.co.dalvolor.sdk;

/**
 * Told of a scan's result code (0, or an error code) and of a print's completion.
 */
public interface ScanCallback {
    void onResult(int resultCode);

    void onComplete(int result);
}
