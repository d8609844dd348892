/*
 * Builds the scan capability request, choosing one of three commands from the device type in the
 * profile registry and the device's TCP version list. ScanCapabilityFunc also calls resolveMode to
 * configure the result parser, so both sides derive the mode from the same info.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.scan;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;
import jp.co.dalvolor.sdk.util.MfpProfileRegistry;
import jp.co.dalvolor.sdk.util.VersionChecker;

// スキャン設定情報取得リクエストを作成（TCP Socket I/F プロトコル）
public class ScanCapabilityRequest extends TcpPacketBase {

    ScanCapabilityRequest(MfpInfo mfpInfo) {
        super.setMfpInfo(mfpInfo);
    }

    public byte[] buildRequest() {
        // No request is built without version information, which the command choice depends on.
        if (mfpInfo == null || mfpInfo.tcp == null || mfpInfo.tcp.version == null || mfpInfo.tcp.version.size() == 0) {
            return null;
        }
        String command = selectCommand(mfpInfo);
        return super.prefixEscapeString(command);
    }

    // ---- Private Methods For TcpSocketIF Protocol

    int resolveMode(MfpInfo mfpInfo) {
        final int V1 = 0;
        final int V2 = 1;
        final int OPTURNITY = 2;

        // Device type 2 always gets mode 2; any other type gets 1 when get_device_capabilities2
        // passes the version check, and 0 otherwise.
        if (MfpProfileRegistry.getDeviceType(mfpInfo.productId) != 2) {
            return (isDeviceCapabilitiesSupported() == false) ? V1 : V2;
        }
        return OPTURNITY;
    }

    private boolean isDeviceCapabilitiesSupported() {
        boolean isSupported = false;
        Version version = new Version();
        int ret = VersionChecker.Checker.checkVersion("get_device_capabilities2", mfpInfo.tcp.version, version);
        // Any check result other than -1 counts as supported.
        isSupported = ret != -1;
        return isSupported;
    }

    private String selectCommand(MfpInfo mfpInfo) {
        final int V1 = 0;
        final int V2 = 1;
        final int OPTURNITY = 2;

        String commandName;

        // The mode is recomputed here, so changes to the info after creation can change the
        // command.
        switch (resolveMode(mfpInfo)) {
            case V1:
                commandName = "*s258U";
                break;
            case V2:
                commandName = "*s273U";
                break;
            case OPTURNITY:
                commandName = "*s903U";
                break;
            default:
                commandName = "*s258U";
                break;
        }

        return commandName;
    }
}
