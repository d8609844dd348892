package jp.co.dalvolor.sdk.execute.version;

import android.content.Context;

import jp.co.dalvolor.sdk.MfpInfo;

/**
 * Starts the discovery of one device (GetVersionExecute). In sync mode mfpInfo is filled and the
 * error code returned; in async mode the call returns 0 and the callback gets the result.
 */
public class GetVersionManager {
    public interface Callback {
        void onResult(int errorCode, MfpInfo mfpInfo);
    }

    public static int getVersion(Context context, boolean isSyncMode, GetVersionRequest request, MfpInfo mfpInfo, Callback callback) {
        GetVersionExecute execute = new GetVersionExecute(context);
        execute.setCallback(callback);
        return execute.execute(isSyncMode, request, mfpInfo);
    }
}
