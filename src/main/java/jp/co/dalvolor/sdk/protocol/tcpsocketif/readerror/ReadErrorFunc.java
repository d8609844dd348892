/*
 * Synchronously reads the device's current error code with a fresh ReadErrorTask run on the
 * calling thread.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.readerror;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.util.Logger;

public class ReadErrorFunc {
    public interface ReadErrorListener {
        void onResult(int result);
    }

    public static int readCurrentError2(MfpInfo info) {
        Logger.d("ReadErrorFunc", "readCurrentError(Synch)");
        if (info == null) {
            // -1, the same code the task returns for missing parameters.
            return -1;
        }

        ReadErrorTask task = new ReadErrorTask(new ReadErrorCommand(), new ReadErrorResponse());
        task.configure(info, null);
        return task.execute();
    }
}
