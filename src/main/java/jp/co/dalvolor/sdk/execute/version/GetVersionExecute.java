/*
 * Fills an MfpInfo with what a device reports: its identity, OAP versions and ports, raw print
 * ports, TCP ports and TCP protocol version. getVersion copies the request and decrypted
 * credentials into the MfpInfo, then takes one of three paths. If the product profile has no OAP,
 * only a default raw port is set. If the ability query fails or its result is invalid, default raw
 * and TCP ports are set. Otherwise an auth key is obtained and used to read raw port and TCP info
 * from the device. The second and third paths end by asking for the TCP version, which needs the
 * TCP port flags set beforehand. execute runs getVersion on the caller's thread, or runs it on a
 * new thread that reports through the callback.
 */
package jp.co.dalvolor.sdk.execute.version;

import android.content.Context;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.Port;
import jp.co.dalvolor.sdk.ProtocolVersion;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.OapRawPortInfo;
import jp.co.dalvolor.sdk.common.TcpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.ability.GetAbilityFunc;
import jp.co.dalvolor.sdk.protocol.openapi.auth.AuthRequest;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.protocol.openapi.customauthkey.GetCustomAuthKeyFunc;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc;
import jp.co.dalvolor.sdk.protocol.openapi.rawport.GetRawPortInfoFunc;
import jp.co.dalvolor.sdk.protocol.openapi.tcpinfo.GetTcpInfoFunc;
import jp.co.dalvolor.sdk.protocol.slp.tcpport.GetTcpPortFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.version.TcpVersionFunc;
import jp.co.dalvolor.sdk.util.AesCipherHelper;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.MfpProfileRegistry;

public class GetVersionExecute {
    /**
     * The callback is read only when the background thread finishes, so it has to be set before an
     * asynchronous execute to receive the result.
     */
    private GetVersionManager.Callback callback;
    private final Context context;

    GetVersionExecute(Context context) {
        this.context = context;
    }

    public void setCallback(GetVersionManager.Callback callback) {
        this.callback = callback;
    }

    /**
     * In synchronous mode the error code is returned and mfpInfo is filled in place. In
     * asynchronous mode the mfpInfo argument is not used, a fresh MfpInfo goes to the callback,
     * and 0 is returned at once.
     */
    public int execute(boolean isSyncMode, GetVersionRequest info, MfpInfo mfpInfo) {
        if (isSyncMode) {
            return getVersion(info, mfpInfo);
        } else {
            GetVersionThread t = new GetVersionThread(info);
            t.start();
        }
        return 0;
    }

    private class GetVersionThread extends Thread {
        GetVersionRequest request;

        public GetVersionThread(GetVersionRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            MfpInfo mfpInfo = new MfpInfo();
            // The callback is invoked on this worker thread, not on the caller's thread.
            int errorCode = getVersion(request, mfpInfo);
            if (callback != null) {
                callback.onResult(errorCode, mfpInfo);
            }
        }
    }

    private OperatorInfo createOperator(String authKey) {
        OperatorInfo operator = new OperatorInfo();
        operator.token = authKey;
        return operator;
    }

    /**
     * Returns -1 when productId is null, and otherwise the result of executeOap on the full OAP
     * path, or 0 on the other paths.
     */
    private int getVersion(GetVersionRequest request, MfpInfo mfpInfo) {
        final String funcName = "GetVersionExecute";
        Logger.debug(funcName, "execute");

        int errorCode = 0;
        OapAbility ability;

        if (request.productId == null) {
            errorCode = -1;
        } else {
            mfpInfo.productId = request.productId;
            mfpInfo.profile = MfpProfileRegistry.getProfileParam(mfpInfo.productId);
            mfpInfo.ipAddr = request.ipAddr;
            // Login data has to be in place before the OAP path, because getAuthKey reads
            // authType, the stored credentials and customizedLogin from mfpInfo.
            applyLoginInfo(request, mfpInfo);

            boolean oapEnable = true;
            if (!MfpProfileRegistry.hasOap(request.productId)) {
                oapEnable = false;
            }

            if (oapEnable) {
                ability = getAbility(request.ipAddr);
                if (ability != null) {
                    // Identity fields are overwritten from the device whenever an ability came
                    // back, even if it then fails isValid.
                    applyProductInfo(ability, mfpInfo);
                }
                if (ability == null || !ability.isValid()) {
                    mfpInfo.ipAddr = request.ipAddr;
                    // Fallback path: the raw port list is just the default port, because the
                    // ability is passed as null, and the TCP ports are the defaults, so a TCP
                    // version query is still attempted.
                    fetchTcpInfo(request, mfpInfo);
                    logMfpInfo(mfpInfo);
                } else {
                    applyOapInfo(ability, mfpInfo);
                    applyOapExt(ability, mfpInfo);

                    errorCode = executeOap(request, ability, mfpInfo);
                    if (errorCode != 0) {
                        logMfpInfo(mfpInfo);
                    } else {
                        // applyTcpVersion returns 0 in every case, so a TCP version that cannot be
                        // read does not change errorCode.
                        errorCode = applyTcpVersion(mfpInfo);
                        logMfpInfo(mfpInfo);
                    }
                }
            } else {
                /* get TCP port info */
                ArrayList<OapRawPortInfo> rawPortList = getRawPortList(request.ipAddr, null, null);
                applyRawPortList(rawPortList, mfpInfo);
                logMfpInfo(mfpInfo);
            }
        }
        return errorCode;
    }

    private void fetchTcpInfo(GetVersionRequest request, MfpInfo mfpInfo) {
        // Default info.
        ArrayList<OapRawPortInfo> rawPortList = getRawPortList(request.ipAddr, null, null);
        // default TCP port information.
        TcpInfo tcpInfo = createDefaultTcpInfo();
        applyRawPortList(rawPortList, mfpInfo);
        // The TCP ports must be applied before applyTcpVersion, because getTcpVersion decides from
        // mfpInfo.tcp.port whether to query at all.
        applyTcpPort(tcpInfo, mfpInfo);
        applyTcpVersion(mfpInfo);
    }

    private OapAbility getAbility(String ipAddr) {
        final String funcName = "GetVersionExecute";
        OapAbility ability = new OapAbility();

        // Any non-zero result gives null, which getVersion treats like an invalid ability.
        int result = GetAbilityFunc.getAbility(ipAddr, ability);
        if (result != 0) {
            Logger.warn(funcName, "Failed to get Ability.");
            ability = null;
        }
        return ability;
    }

    /**
     * When no version comes back, because both TCP ports are disabled or the query failed, both
     * TCP port flags are cleared. The version list is still created, and 0 is returned.
     */
    private int applyTcpVersion(MfpInfo mfpInfo) {
        TcpInfo tcpInfo = mfpInfo.getTcpInfo();
        Version tcpVersion = getTcpVersion(mfpInfo);
        if (tcpVersion == null) {
            mfpInfo.tcp.port.nonSslEnable = false;
            mfpInfo.tcp.port.sslEnable = false;
            String TAG = "GetVersionExecute";
            Logger.error(TAG, "### Fail : can not get tcp Version ###");
        }
        addTcpVersion(tcpVersion, tcpInfo, mfpInfo);
        return 0;
    }

    private int executeOap(GetVersionRequest request, OapAbility ability, MfpInfo mfpInfo) {
        final String funcName = "GetVersionExecute";
        int errorCode;
        String authKey = null;

        // For device type 1 no auth key is requested, so authKey stays null.
        int deviceType = MfpProfileRegistry.getDeviceType(ability.deviceInfo.productId);

        if (deviceType != 1) {
            authKey = getAuthKey(context, request.ipAddr, ability, mfpInfo);

            // A missing key is only logged here; the port queries below then fall back to their
            // defaults.
            if (authKey == null) {
                Logger.info(funcName, "Fail : can not get authKey");
            }
        }

        /* get TCP port info */
        ArrayList<OapRawPortInfo> rawPortList = getRawPortList(request.ipAddr, authKey, ability);

        if (rawPortList == null) {
            Logger.error(funcName, "Fail : can not get Raw Port Info");
            errorCode = -3;
        } else {
            applyRawPortList(rawPortList, mfpInfo);
            TcpInfo tcpInfo = resolveTcpInfo(request.ipAddr, authKey, ability);

            if (tcpInfo == null) {
                Logger.error(funcName, "Fail : can not get Tcp Info");
                errorCode = -3;
            } else {
                applyTcpPort(tcpInfo, mfpInfo);
                errorCode = 0;
            }
        }
        return errorCode;
    }

    /**
     * Non-customized logins get a key from AuthRequest using operator info built for authType.
     * Customized logins fetch settings only when no screenId is known yet, and a failed settings
     * fetch leaves the key null.
     */
    private String getAuthKey(Context context, String ip, OapAbility ability, MfpInfo mfpInfo) {
        String authKey = null;

        if (mfpInfo.authType != MfpInfo.AUTHENTICATION_CUSTOMIZED) {
            authKey = AuthRequest.getAuthKey(ip, ability, mfpInfo.getOperatorInfo(context, mfpInfo.authType), 0, 0);
        } else {
            int errorCode = 0;
            GetCustomizedSettingFunc.SettingsResponse settingsRsp = null;
            if (mfpInfo.customizedLogin.screenId == null) {
                settingsRsp = new GetCustomizedSettingFunc.SettingsResponse();
                errorCode = GetCustomizedSettingFunc.getCustomizedSetting3(
                        this.context,
                        mfpInfo,
                        0,
                        0,
                        settingsRsp);
            }
            if (errorCode == 0) {
                // customized login
                if (settingsRsp != null) {
                    // customizedLogin is the request's own object, taken by reference in
                    // applyLoginInfo, so the screenId stored here is also seen by that request.
                    mfpInfo.customizedLogin.screenId = settingsRsp.screenId;
                }
                authKey = GetCustomAuthKeyFunc.getCustomAuthKey2(
                        ip,
                        ability,
                        mfpInfo.customizedLogin,
                        0,
                        0);
            }
        }

        return authKey;
    }

    /**
     * Never returns null. When the ability is null, the device type is 1, no auth key is given
     * (errCode -6) or the query fails, the default port is added to the list. Example: with
     * authKey null the result is one enabled entry on RAW_DEFAULT_PORT.
     */
    private ArrayList<OapRawPortInfo> getRawPortList(String ipAddr, String authKey, OapAbility ability) {
        ArrayList<OapRawPortInfo> rawPortList = new ArrayList<>();
        int errCode;

        if (ability == null ) {
            rawPortList.add(createDefaultPort());
        } else {
            if (MfpProfileRegistry.getDeviceType(ability.deviceInfo.productId) != 1) {
                if (authKey != null) {
                    errCode = GetRawPortInfoFunc.getRawPortInfo(ipAddr, ability, createOperator(authKey), 0, 0, rawPortList);
                } else {
                    errCode = -6;
                }
                if (errCode != 0) {
                    rawPortList.add(createDefaultPort());
                }
            } else {
                rawPortList.add(createDefaultPort());
            }

        }
        return rawPortList;
    }
    private OapRawPortInfo createDefaultPort() {
        OapRawPortInfo info = new OapRawPortInfo();
        info.isEnabled = true;
        info.portNo = MfpInfo.RAW_DEFAULT_PORT;
        return info;
    }

    /**
     * For device type 1, getTcpPort is tried first and its result is returned if it succeeds.
     * Otherwise getTcpInfo2 needs an auth key, and any failure, including a missing key, gives the
     * defaults, so the result is never null.
     */
    private TcpInfo resolveTcpInfo(String ipAddr, String authKey, OapAbility ability) {
        int errCode;
        TcpInfo tcpInfo = new TcpInfo();
    		
    		if (MfpProfileRegistry.getDeviceType(ability.deviceInfo.productId) == 1) {
            errCode = GetTcpPortFunc.getTcpPort(ipAddr, tcpInfo);
    		    if (errCode == 0) { 
    		        return tcpInfo; 
    		    }
    		}
        if(authKey != null){
            errCode = GetTcpInfoFunc.getTcpInfo2(ipAddr, ability, createOperator(authKey), 0, 0, tcpInfo);
        }else{
            errCode = -6;
        }
        if( errCode != 0) {
            tcpInfo = createDefaultTcpInfo();
        }
        return tcpInfo;
    }

    /**
     * Both TCP ports are enabled, on the SDK's default numbers.
     */
    private TcpInfo createDefaultTcpInfo() {
        TcpInfo tcpInfo = new TcpInfo();
        tcpInfo.nonSslEnable = true;
        tcpInfo.nonSslPort = MfpInfo.TCP_DEFAULT_NON_SSL_PORT;
        tcpInfo.sslEnable = true;
        tcpInfo.sslPort = MfpInfo.TCP_DEFAULT_SSL_PORT;
        return tcpInfo;
    }


    private Version getTcpVersion(MfpInfo mfpInfo) {
        Version version = null;
        int errCode;

        // The device is queried only if at least one TCP port is enabled; this reads
        // mfpInfo.tcp.port, so applyTcpPort must have run on this MfpInfo.
        if (mfpInfo.tcp.port.nonSslEnable || mfpInfo.tcp.port.sslEnable) {
            version = new Version();
            errCode = TcpVersionFunc.getTcpVersion2(mfpInfo, version);
            if (errCode != 0) version = null;
        }
        return version;
    }

    private void applyProductInfo(OapAbility ability, MfpInfo mfpInfo) {
        mfpInfo.productId = ability.deviceInfo.productId;
        mfpInfo.productName = ability.deviceInfo.productName;
        mfpInfo.modelName = ability.deviceInfo.modelName;
        mfpInfo.color = ability.deviceInfo.color;
    }

    private void applyOapInfo(OapAbility ability, MfpInfo mfpInfo) {
        if (mfpInfo.oap == null) {
            mfpInfo.oap = new ProtocolVersion();
        }
        if (mfpInfo.oap.port == null) {
            mfpInfo.oap.port = new Port();
        }
        mfpInfo.oap.version = ability.versionInfo.versions;
        // sslEnable becomes true only when encryption is enabled and its type is 0, 1 or 2; any
        // other case leaves the earlier value. nonSslEnable is always set to true, and both port
        // numbers are always copied.
        if (ability.portInfo.encryption.enabled) {
            if ((ability.portInfo.encryption.type == 2) || ability.portInfo.encryption.type == 1) {
                mfpInfo.oap.port.sslEnable = true;
            } else if (ability.portInfo.encryption.type == 0) {
                mfpInfo.oap.port.sslEnable = true;
            }
        }
        mfpInfo.oap.port.ssl = ability.portInfo.port.ssl;
        mfpInfo.oap.port.nonSslEnable = true;
        mfpInfo.oap.port.nonSsl = ability.portInfo.port.nonSsl;
    }

    private void applyOapExt(OapAbility ability, MfpInfo mfpInfo) {
        mfpInfo.oapExt = ability.extVersions;
    }

    private void addTcpVersion(Version tcpVersion, TcpInfo tcpInfo, MfpInfo mfpInfo) {
        if (mfpInfo.tcp == null) {
            mfpInfo.tcp = new ProtocolVersion();
        }
        if (mfpInfo.tcp.version == null) {
            mfpInfo.tcp.version = new ArrayList<>();
        }
        // The version is copied and appended, so each run on the same MfpInfo adds another entry
        // instead of replacing one.
        if (tcpVersion != null) {
            Version version = new Version();
            version.major = tcpVersion.major;
            version.minor = tcpVersion.minor;
            mfpInfo.tcp.version.add(version);
        }
    }

    private void applyTcpPort(TcpInfo tcpInfo, MfpInfo mfpInfo) {
        if (mfpInfo.tcp == null) {
            mfpInfo.tcp = new ProtocolVersion();
        }
        if (mfpInfo.tcp.port == null) {
            mfpInfo.tcp.port = new Port();
        }
        mfpInfo.tcp.port.sslEnable = tcpInfo.sslEnable;
        mfpInfo.tcp.port.ssl = tcpInfo.sslPort;
        mfpInfo.tcp.port.nonSslEnable = tcpInfo.nonSslEnable;
        mfpInfo.tcp.port.nonSsl = tcpInfo.nonSslPort;
    }

    private void applyLoginInfo(GetVersionRequest request, MfpInfo mfpInfo) {
        mfpInfo.authType = request.authType;
        mfpInfo.userId = request.userId;
        // Both passwords come encrypted, with keys supplied with the request; mfpInfo keeps them
        // plain. A missing password leaves the field null.
        try {
            // On a decryption failure the exception is printed and pass keeps its earlier value.
            mfpInfo.pass = AesCipherHelper.decryptStringWithKey(this.context, request.pass, request.passKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mfpInfo.accountId = request.accountId;
        try {
            mfpInfo.accountPass = AesCipherHelper.decryptStringWithKey(this.context, request.accountPass, request.accountPassKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mfpInfo.extServerIndex = request.extServerIndex;
        mfpInfo.customizedLogin = request.customizedLogin;
    }

    private void applyRawPortList(ArrayList<OapRawPortInfo> rawPortList, MfpInfo mfpInfo) {
        // The list is stored by reference, not copied.
        mfpInfo.rawPortList = rawPortList;
    }

    /**
     * Versions are logged as "major-minor, " pairs. Example: 2.1 and 3.0 print "2-1, 3-0, ".
     */
    private void logMfpInfo(MfpInfo mfp) {
        final String TAG = "GetVersionExecute";

        if ( mfp == null ) {
            Logger.error(TAG, "MFP Info is null!!");
            return;
        }

        Logger.verbose(TAG, "===== MFP Info ==== ");
        Logger.verbose(TAG, " ip = " + mfp.ipAddr);
        Logger.verbose(TAG, " sysOId = " + mfp.productId);
        if (mfp.oap != null)
        {
            if ( mfp.oap.version != null ) {
                ArrayList<Version> versionList = mfp.oap.version;
                StringBuilder stringBuilder = new StringBuilder();
                for (Version version : versionList) {
                    stringBuilder.append(version.major);
                    stringBuilder.append("-");
                    stringBuilder.append(version.minor);
                    stringBuilder.append(", ");
                }
                Logger.info(TAG, " oap : " + stringBuilder.toString());
                // OAP port flags are logged only when the OAP version list is non-null; TCP port
                // flags are logged whenever tcp.port exists.
                if (mfp.oap.port != null)
                {
                    Logger.info(TAG, " oap(Ssl) : "    + mfp.oap.port.sslEnable);
                    Logger.info(TAG, " oap(NonSsl) : " + mfp.oap.port.nonSslEnable);
                }
            }
        }
        
        if (mfp.tcp != null)
        {
            if ( mfp.tcp.version != null ) {
                ArrayList<Version> versionList = mfp.tcp.version;
                StringBuilder stringBuilder = new StringBuilder();
                for (Version version : versionList) {
                    stringBuilder.append(version.major);
                    stringBuilder.append("-");
                    stringBuilder.append(version.minor);
                    stringBuilder.append(", ");
                }
                Logger.info(TAG, " tcp : " + stringBuilder.toString());
            }
            if (mfp.tcp.port != null) {
                Logger.info(TAG, " tcp(Ssl) : " + mfp.tcp.port.sslEnable);
                Logger.info(TAG, " tcp(NonSsl) : " + mfp.tcp.port.nonSslEnable);
            }
        }
        Logger.verbose(TAG, "=================== ");
    }
}
