/*
 * Runs a blocking version query. getTcpVersion2 checks that version is non-null and that
 * isValidInfo accepts the device info. It then builds a TcpVersionThread bound to that device,
 * with a fresh VersionCommand and VersionParser, and calls connect(true, ...) on the caller's
 * thread. It returns that call's code, or -1 for bad parameters. VersionCallback is the hook the
 * thread's run() uses to report results.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.version;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * システムから所有機器のバージョンを取得します.<br>
 */
public class TcpVersionFunc extends BaseTcpSocketFunc {

    public static int getTcpVersion2(MfpInfo mfpDeviceInfo, Version version) {
        Logger.debug("GetTcpVersionFunc", "getTcpVersion(Synch)");

        int result = 0;
        if (version != null && BaseTcpSocketFunc.isValidInfo(mfpDeviceInfo)) {
            TcpVersionThread task = TcpVersionFunc.createTask(mfpDeviceInfo);
            result = task.connect(true, version);
        } else {
            Logger.debug("GetTcpVersionFunc", "param Error");
            result = -1;
        }

        return result;
    }

    private static TcpVersionThread createTask(MfpInfo mfpDeviceInfo) {
        VersionCommand command = new VersionCommand();
        VersionParser parser = new VersionParser();
        TcpVersionThread theTask = new TcpVersionThread(command, parser);
        theTask.setMfpInfo(mfpDeviceInfo);
        return theTask;
    }

    public interface VersionCallback {
        void onVersion(int major, int minor);
    }
}
