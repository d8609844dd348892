/*
 * Holds the connection, capability and credential data for one MFP, and turns it into protocol
 * structures. Capability data comes in through setOapAbility, setOapVersion and setOapExtVersion
 * and goes back out through getOapAbility, getTcpInfo, getTcpVersion and getRemoteAddress.
 * getAuthType maps a device auth mode and type onto an AUTHENTICATION_ constant through a lookup
 * table. getOperatorInfo then uses that constant to choose user credentials, account credentials
 * or both for an OperatorInfo, resolving stored encrypted bytes through AesCipherHelper when no
 * plain password is set.
 */
package jp.co.dalvolor.sdk;

import android.content.Context;

import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.Color;
import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.common.ExternalVersion;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.OapRawPortInfo;
import jp.co.dalvolor.sdk.common.TcpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth.AuthCapabilityFunc.AuthTypeIndex;
import jp.co.dalvolor.sdk.util.AesCipherHelper;
import jp.co.dalvolor.sdk.util.RemoteAddress;

/**
 * MFP情報
 */
public class MfpInfo implements Serializable {
    /**
     * getUserId rewrites a stored lowercase name to the capitalised form, while getUserType and
     * getUserPass compare only against the capitalised form, so the exact case of userId decides
     * which branch applies.
     */
    private static final String PUBLIC_USER_NAME_UPPER = "Public";
    private static final String PUBLIC_USER_NAME_LOWER = "public";

    public int extServer = -1;
    /**
     * getUserOperator passes this unchanged as OperatorInfo.authServer; the default
     * SERVER_INDEX_INVALID (-1) means no server.
     */
    public int extServerIndex = SERVER_INDEX_INVALID;
    public CustomizedLoginInfo customizedLogin = null;
    public String productId;
    public String productName;
    public String modelName;
    public String ipAddr;
    public String userId;
    /**
     * Plain password: when it is non-null it wins over encryptPass in getUserPass, and encryptPass
     * is resolved only when this field is null.
     */
    public String pass;
    public byte[] encryptPass;
    public String accountId;
    /**
     * Uses the same precedence: accountEncryptPass is resolved only when accountPass is null.
     */
    public String accountPass;
    public byte[] accountEncryptPass;
    /**
     * Kept in encrypted form; getEncryptionWord decrypts it on each call and never writes the
     * plain text back.
     */
    public String encryptionWord;
    public String hostName;
    public String extServerName;
    /**
     * setOapExtVersion replaces this with the ability's own list object, and getOapAbility hands
     * it out, so both sides share one list.
     */
    public ArrayList<ExternalVersion> oapExt = new ArrayList<ExternalVersion>();
    /**
     * Filled by setOapVersion; getOapAbility reads oap.port without a check, so a non-null oap
     * needs a port.
     */
    public ProtocolVersion oap = new ProtocolVersion();
    public Color color;
    /**
     * getTcpInfo and getTcpVersion read only the first entry of tcp.version.
     */
    public ProtocolVersion tcp =  new ProtocolVersion();
    public ArrayList<OapRawPortInfo> rawPortList = new ArrayList<OapRawPortInfo>();
    public int authDevMode = 0;
    public int authType = 0;
    public boolean isSmall = false;
    public MfpProfileParam profile =  new MfpProfileParam();

    /** 対象外サーバー */
    public static final int SERVER_INDEX_INVALID = -1;

    /**
     * 認証種類毎のintに該当するもの<br>
     * 0=ログインユーザー名を使用 1=アカウントトラッキング 2=ログインユーザー名+アカウントトラッキング
     * 3=ログインユーザー名+アカウントトラッキング(ユーザーに連動) 4=ログインユーザー名+アカウントトラッキング(ユーザー設定機能で対応)
     */
    public static final int AUTHENTICATION_USER = 0;

    /** 1=アカウントトラッキング */
    public static final int AUTHENTICATION_ACCOUNT = 1;

    /** 2=ログインユーザー名+アカウントトラッキング */
    public static final int AUTHENTICATION_USER_AND_ACCOUNT = 2;

    /** 3=ログインユーザー名+アカウントトラッキング(ユーザーに連動) */
    public static final int AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON = 3;

    /** 4=ログインユーザー名+アカウントトラッキング(ユーザー設定機能で対応) */
    public static final int AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING = 4;

    /** 5=未設定(設定無し) */
    public static final int AUTHENTICATION_NON = 5;

    /** 6=カスタマイズ(ログイン画面) */
    public static final int AUTHENTICATION_CUSTOMIZED = 6;

    /** 認証モード：認証なし */
    public static final int AUTH_MODE_NONE = 0;

    /** 認証モード：本体認証 */
    public static final int AUTH_MODE_DEVICE = 1;

    /** 認証モード：外部サーバ認証 */
    public static final int AUTH_MODE_EXT_SERVER = 2;

    /** 認証モード：カスタマイズ機能 */
    public static final int AUTH_MODE_CUSTOMIZED = 3;

    /** 認証モード：未サポート */
    public static final int AUTH_MODE_UNSUPPORTED = 4;

    /** 認証モード：本体認証と外部サーバ認証（本体有効、デフォルト：本体） */
    public static final int AUTH_MODE_DEVICE_AND_EXT_DEF_DEV = 5;

    /** 認証モード：本体認証と外部サーバ認証（本体有効、デフォルト：外部） */
    public static final int AUTH_MODE_DEVICE_AND_EXT_DEF_EXT = 6;

    /** 認証モード：認証デバイス連携 */
    public static final int AUTH_MODE_AUTHDEVICE = 7;

    /** 認証モード：本体認証とカスタマイズ機能（本体有効、デフォルト：本体） */
    public static final int AUTH_MODE_DEVICE_AND_CUSTOMIZED_DEF_DEV = 8;

    /** 認証モード：本体認証とカスタマイズ機能（本体有効、デフォルト：カスタマイズ） */
    public static final int AUTH_MODE_DEVICE_AND_CUSTOMIZED_DEF_CUSTOMIZED = 9;

    /** OAP 暗号化通信種別 */
    public static final int OAP_SSL = 0;
    /**
     * These are the type values getRemoteAddress accepts, each choosing a protocol and an
     * encryption mode together.
     */
    public static final int OAP_NON_SSL = 1;
    /** TCP Ability 暗号化種別 */
    public static final int TCP_SSL = 2;
    /**
     * The TCP values continue after the OAP values instead of restarting at 0, so one int can
     * never mean both protocols.
     */
    public static final int TCP_NON_SSL = 3;
    /** TCP 無効ポート値 */
    public static final int TCP_INVALID_PORT = -1;
    /** TCP SSLポートデフォルト値 */
    public static final int TCP_DEFAULT_SSL_PORT = 59159;
    /** TCP 非SSLポートデフォルト値 */
    public static final int TCP_DEFAULT_NON_SSL_PORT = 59158;
    /** RAW デフォルトポート */
    public static final int RAW_DEFAULT_PORT = 9100;

    /** 行：認証モード、列：認証種別 */
    private static final int AUTHTYPE_TABLE[][] = {
        /* 認証なし */                                             {AUTHENTICATION_NON,  AUTHENTICATION_ACCOUNT,          AUTHENTICATION_ACCOUNT,          AUTHENTICATION_NON,  AUTHENTICATION_ACCOUNT,                    AUTHENTICATION_NON,  AUTHENTICATION_ACCOUNT                                },
        /* 本体認証 */                                             {AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING},
        /* 外部サーバ認証 */                                       {AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING},
        /* カスタマイズ機能 */                                     {AUTHENTICATION_CUSTOMIZED, AUTHENTICATION_CUSTOMIZED, AUTHENTICATION_CUSTOMIZED, AUTHENTICATION_CUSTOMIZED, AUTHENTICATION_CUSTOMIZED, AUTHENTICATION_CUSTOMIZED, AUTHENTICATION_CUSTOMIZED},
        /* 未サポート */                                           {AUTHENTICATION_NON,  AUTHENTICATION_ACCOUNT,          AUTHENTICATION_ACCOUNT,          AUTHENTICATION_NON,  AUTHENTICATION_ACCOUNT,                    AUTHENTICATION_NON,  AUTHENTICATION_ACCOUNT                                },
        /* 本体認証＆外部サーバ（本体有効、デフォルト：本体） */   {AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING},
        /* 本体認証＆外部サーバ（本体有効、デフォルト：外部） */   {AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING},
        /* 認証デバイス連携 */                                     {AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING},
        /* 本体認証＆カスタマイズ機能（本体有効、デフォルト：本体） */ {AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING},
        /* 本体認証＆カスタマイズ機能（本体有効、デフォルト：カスタマイズ） */ {AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER_AND_ACCOUNT, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON, AUTHENTICATION_USER, AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING}
        };

    /**
     * 認証モードと認証種別からインテントの認証種別を取得する
     * @param index 認証モードと認証種別
     * @return 認証種別
     */
    public int getAuthType(AuthTypeIndex index) {
        final int x = index.authMode; // 認証モード
        final int y = index.authType; // 認証種別
        
        // The table has 10 rows, one per AUTH_MODE_ value 0 to 9, and each row has 7 columns
        // indexed by auth type. Example: authMode 1 (AUTH_MODE_DEVICE) with authType 4 gives
        // AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON (3). authMode 3 gives
        // AUTHENTICATION_CUSTOMIZED in every column. authMode 10 fails the bound and gives
        // AUTHENTICATION_NON.
        if(x < AUTHTYPE_TABLE.length && y < AUTHTYPE_TABLE[x].length){
            return AUTHTYPE_TABLE[x][y];
        }
        // 解析できないときは未設定とする
        return AUTHENTICATION_NON;
    }


    /**
     * OAP Ability情報取得
     * 
     * @return OAP Ability情報
     */
    public final OapAbility getOapAbility() {
        // If oap is null, this default ability is returned with no version, port or device data
        // copied in; device info is also copied only inside the oap branch.
        OapAbility ability = new OapAbility();

        if (null != oap) {
            // The version list, the extension list and the Port object are shared by reference
            // with this instance, not copied.
            ability.versionInfo.versions = oap.version;
            ability.extVersions = oapExt;
            ability.portInfo.port = oap.port;
            // 暗号化種別 1:SSL/非SSL両方 2:SSLのみ 3:非SSLのみ
            if (oap.port.nonSslEnable && oap.port.sslEnable) {
                ability.portInfo.encryption.type = 1;
                ability.portInfo.encryption.enabled = true;
            } else if (oap.port.sslEnable) {
                ability.portInfo.encryption.type = 2;
                ability.portInfo.encryption.enabled = true;
            } else {
                ability.portInfo.encryption.type = 3;
                ability.portInfo.encryption.enabled = false;
            }
            ability.deviceInfo.color = color;
            ability.deviceInfo.productName = productName;
            ability.deviceInfo.modelName = modelName;
            ability.deviceInfo.productId = productId;
        }

        return ability;
    }

    /**
     * Ability情報をセット
     * 
     * @param ability 情報元
     */
    public void setOapAbility(OapAbility ability) {
        // Copies only device identity and color; versions and ports come separately through
        // setOapVersion.
        productId = ability.deviceInfo.productId;
        productName = ability.deviceInfo.productName;
        modelName = ability.deviceInfo.modelName;
        color = ability.deviceInfo.color;
    }

    /**
     * OAPバージョンをセット
     * 
     * @param ability 情報元
     */
    public void setOapVersion(OapAbility ability) {
        // Creates oap and oap.port when they are absent, so the assignments below cannot hit null.
        if (null == oap) {
            oap = new ProtocolVersion();
        }
        if (null == oap.port) {
            oap.port = new Port();
        }
        oap.version = ability.versionInfo.versions;
        // sslEnable is only ever raised here, never cleared. Example: type 2 with enabled true
        // sets it, but type 3, or enabled false, keeps any earlier true.
        if (ability.portInfo.encryption.enabled && (2 == ability.portInfo.encryption.type
                        || 1 == ability.portInfo.encryption.type)) {
            oap.port.sslEnable = true;
        }
        oap.port.ssl = ability.portInfo.port.ssl;
        // The non-SSL port is marked usable whatever the ability's encryption type is.
        oap.port.nonSslEnable = true;
        oap.port.nonSsl = ability.portInfo.port.nonSsl;
     }

    /**
     * @param ability 情報元
     */
    public void setOapExtVersion(OapAbility ability) {
       oapExt = ability.extVersions;
    }

    /**
     * 認証種別毎の認証情報取得
     * 
     * @param context アプリケーションコンテキスト
     * @param authentication 認証種別
     * @return 認証情報
     */
    public OperatorInfo getOperatorInfo(Context context, int authentication) {
        OperatorInfo operator = null;
        // AUTHENTICATION_NON takes the user path. AUTHENTICATION_CUSTOMIZED and any unknown value
        // reach default and return null, so callers must handle null.
        switch (authentication) {
        case AUTHENTICATION_USER:
        case AUTHENTICATION_USER_AND_ACCOUNT_LINKED_ON:
        case AUTHENTICATION_NON:
            operator = getOperatorInfoUser(context);
            break;
        case AUTHENTICATION_ACCOUNT:
            operator = getOperatorInfoAccount(context);
            break;
        case AUTHENTICATION_USER_AND_ACCOUNT:
        case AUTHENTICATION_USER_AND_ACCOUNT_LINKED_USER_SETTING:
            operator = getOperatorInfoUserAndAccount(context);
            break;
        default:
            break;
        }
        return operator;
    }

    /**
     * TCP情報取得
     * 
     * @return TCP情報
     */
    public TcpInfo getTcpInfo() {
        TcpInfo tcpInfo = new TcpInfo();
        ProtocolVersion version = tcp;
        if (version != null) {
            // A null or empty list leaves tcpInfo.version at its TcpInfo default.
            if (version.version != null && 0 != version.version.size()) {
                // バージョンリストの先頭をセットする
                tcpInfo.version = version.version.get(0);
            }
            // A null port leaves the TcpInfo port fields at their defaults.
            if (version.port != null) {
                tcpInfo.nonSslEnable = version.port.nonSslEnable;
                tcpInfo.nonSslPort = version.port.nonSsl;
                tcpInfo.sslEnable = version.port.sslEnable;
                tcpInfo.sslPort = version.port.ssl;
            }
        }
        return tcpInfo;
    }

    /**
     * TCPバージョンのみ取得
     * 
     * @return TCPバージョン
     */
    public Version getTcpVersion() {
        // Returns null when tcp, its version list or the list's contents are missing, unlike
        // getTcpInfo, which always returns an object.
        Version ver = null;
        ProtocolVersion version = tcp;
        if (version != null) {
            if (version.version != null && 0 != version.version.size()) {
                // バージョンリストの先頭をセットする
                ver = version.version.get(0);
            }
        }
        return ver;
    }

    /**
     * User fields are filled first, then account fields, into the same OperatorInfo.
     */
    private OperatorInfo getOperatorInfoUserAndAccount(Context context) {
        OperatorInfo operator = new OperatorInfo();
        getUserOperator(context, operator);
        getAccountOperator(context, operator);
        return operator;
    }

    private OperatorInfo getOperatorInfoAccount(Context context) {
        OperatorInfo operator = new OperatorInfo();
        getAccountOperator(context, operator);
        return operator;
    }

    private OperatorInfo getOperatorInfoUser(Context context) {
        OperatorInfo operator = new OperatorInfo();
        getUserOperator(context, operator);
        return operator;
    }

    /**
     * The type comes from the already normalised name. A stored "public" becomes the name "Public"
     * with type "Public", any other non-null name gets type "User", and a null name gives a null
     * type.
     */
    private void getUserOperator(Context context, OperatorInfo operator) {
        operator.userName = getUserId();
        operator.userType = getUserType(operator.userName);
        operator.userPassword = getUserPass(context);
        operator.authServer = extServerIndex;
    }

    /**
     * Only the exact lowercase "public" is rewritten; other casings pass through as stored.
     */
    private String getUserId() {
        String userId = this.userId;
        if (userId != null) {
            if (userId.equals(PUBLIC_USER_NAME_LOWER)) {
                userId = PUBLIC_USER_NAME_UPPER;
            }
        } else {
            userId = null;
        }
        return userId;
    }

    private String getUserType(String userId) {
        String userType = null;
        if (userId != null) {
            userType = "User";
            if (userId.equals(PUBLIC_USER_NAME_UPPER)) {
                userType = PUBLIC_USER_NAME_UPPER;
            }
        }
        return userType;
    }

    private void getAccountOperator(Context context, OperatorInfo operator) {
        // Account fields are set only when there is an id and at least one form of password;
        // otherwise accountName and accountPassword keep their OperatorInfo defaults.
        if (this.accountId != null && (this.accountPass != null || this.accountEncryptPass != null)) {
            operator.accountName = this.accountId;
            operator.accountPassword = getAccountPass(context);
        }
    }

    /**
     * Returns null when neither form of password is stored.
     */
    private String getUserPass(Context context) {
        String userPass = this.pass;
        if (this.pass != null || this.encryptPass != null) {
            // For a stored userId of exactly "Public", this permanently overwrites the field pass
            // with an empty string. Example: with pass null and encryptPass set, the result is ""
            // and encryptPass is not resolved. A stored "public" does not match here.
            if (PUBLIC_USER_NAME_UPPER.equals(this.userId)) {
                this.pass = "";
            }
            if (this.pass != null) {
                userPass = this.pass;
            } else {
                // Reached only when pass is null, so resolveString gets null as its plain value
                // along with encryptPass.
                userPass = AesCipherHelper.resolveString(context, this.pass, this.encryptPass);
            }
        } else {
            userPass = null;
        }
        return userPass;
    }

    private String getAccountPass(Context context) {
        String accountPassword = this.accountPass;
        // The only caller, getAccountOperator, has already checked that accountPass or
        // accountEncryptPass is set, so this branch always has accountEncryptPass to resolve.
        if (this.accountPass == null) {
            accountPassword =
                AesCipherHelper.resolveString(context, this.accountPass, this.accountEncryptPass);
        }
        return accountPassword;
    }

    /**
     * 宛先情報取得
     * 
     * @param type 接続種別
     * @return 宛先情報
     */
    public RemoteAddress getRemoteAddress(int type) {
        RemoteAddress addr = null;
        // Returns null for an unknown type, a missing oap port (or tcp port for the TCP types), or
        // an address that cannot be resolved; the resolution error is only printed.
        if (oap != null && oap.port != null) {
            switch (type) {
            case OAP_NON_SSL:
                try {
                    addr = new RemoteAddress(ipAddr, oap.port.nonSsl);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                break;
            case OAP_SSL:
                try {
                    // Example: type OAP_SSL (0) uses oap.port.ssl, and OAP_NON_SSL (1) uses
                    // oap.port.nonSsl.
                    addr = new RemoteAddress(ipAddr, oap.port.ssl);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                break;
            case TCP_NON_SSL:
                // The TCP cases also need oap.port, because the outer check covers every type.
                if (tcp == null || tcp.port == null) {
                    break;
                }
                try {
                    addr = new RemoteAddress(ipAddr, tcp.port.nonSsl);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                break;
            case TCP_SSL:
                if (tcp == null || tcp.port == null) {
                    break;
                }
                try {
                    addr = new RemoteAddress(ipAddr, tcp.port.ssl);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        } else {
            addr = null;
        }
        return addr;
    }
    
    /**
     *  暗号化文字列取得
     * @param context アプリケーションコンテキスト
     * @return 暗号化文字列
     */
    public String getEncryptionWord(Context context) {
        String word = encryptionWord;
        // A null word returns null, and without a context the stored word comes back still
        // encrypted.
        if (word != null) {
            if (context != null) {
                word = AesCipherHelper.decryptString(context, word);
            }
        }
        return word;
    }
}
