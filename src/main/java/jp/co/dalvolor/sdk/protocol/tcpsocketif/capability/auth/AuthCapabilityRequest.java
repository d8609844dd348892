/*
 * Builds the request bytes for the job authentication settings query. The caller constructs it
 * with the protocol flag, calls prepare with the device info, then calls buildRequest. In the
 * second mode the command depends on the device's TCP version list. When the product id is
 * missing, it first queries the device's ability info and then the TCP version, writing both back
 * into the shared MfpInfo.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.ability.GetAbilityFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.version.TcpVersionFunc;
import jp.co.dalvolor.sdk.util.VersionChecker;

// ジョブ認証設定取得リクエストを作成（TCP Socket I/F プロトコル）
public class AuthCapabilityRequest extends TcpPacketBase {

    /**
     * Chooses between the fixed command and version-dependent selection; it is set once at
     * construction.
     */
    private final boolean IS_V2;

    AuthCapabilityRequest(boolean isV2) {
        this.IS_V2 = isV2;
    }

    /**
     * Must run before buildRequest in the second mode, because selectCommand reads the stored
     * info.
     */
    void prepare(MfpInfo info) {
        super.setMfpInfo(info);
    }

    public byte[] buildRequest() {
        String cmd = IS_V2 ? selectCommand() : "*s270U";
        // A null command can occur only in the second mode, and it yields null bytes instead of a
        // packet.
        return cmd == null ? null : super.prefixEscapeString(cmd);
    }

    // ---- Private Methods For TcpSocketIF Protocol

    private String selectCommand() {
        MfpInfo info = mfpInfo;

        // May fill productId and the version list in the same info object, so later requests reuse
        // them.
        resolveProductId(info);

        String cmd = null;
        if (info.productId != null) {
            if (info.tcp.version.size() != 0) {
                Version version = new Version();
                int ret = VersionChecker.Checker.checkVersion("get_auth_capability2", mfpInfo.tcp.version, version);
                // A zero from the version check picks the newer command; any other result falls
                // back to the older one.
                if (ret == 0) {
                    cmd = "*s280U";
                } else {
                    cmd = "*s270U";
                }
            }
        }
        return cmd;
    }

    private void resolveProductId(MfpInfo info) {
        OapAbility prodInfo = null;

        // The device is queried only when no product id is set yet, and versions are filled only
        // after such a query succeeds.
        if (info.productId == null) {
            prodInfo = queryProductInfo(info.ipAddr);
            if (prodInfo != null) {
                info.productId = prodInfo.deviceInfo.productId;
            }
        }

        if (prodInfo != null) {
            fillVersion(prodInfo, info);
        }
    }

    private OapAbility queryProductInfo(String ipAddr) {
        OapAbility info = new OapAbility();
        int ret = GetAbilityFunc.getAbility(ipAddr, info);
        // Any nonzero return discards the partly filled object.
        return (ret != 0) ? null : info;
    }

    private void fillVersion(OapAbility prodInfo, MfpInfo info) {
        if (info.tcp.version == null) {
            info.tcp.version = new ArrayList<>();
        }
        // An already filled list is kept, so the TCP version is queried at most once for each info
        // object.
        if (info.tcp.version.size() == 0) {
            Version version = new Version();
            int ret = TcpVersionFunc.getTcpVersion2(info, version);
            // A failed query adds nothing, so the list stays empty and no command is chosen.
            if (ret == 0) {
                info.tcp.version.add(version);
            }
        }
    }
}
