/*
 * Static table of per-model profiles keyed by dotted device-info strings, with getters that look
 * up a profile and return one of its fields, or a fixed default when no profile matches.
 * getProfiles returns the live map, and entries are put there by callers; this class adds none.
 * findProfile tries three keys in turn: the first 15 items with the 14th replaced by "*", then the
 * first 13 items, then the first 14. Defaults vary by getter: scan and OAP support default to
 * true, most other flags to false, device type to 4, and the two names to "unsupported".
 */
package jp.co.dalvolor.sdk.util;

import java.util.HashMap;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.MfpProfileParam;
import jp.co.dalvolor.sdk.scan.tcp.ScanParameterSetter;

/**	
 * 機種ごとのプロファイル情報を保持し,各判定値を返す
 */
public class MfpProfileRegistry {

    /**
     * プロファイル情報
     */
    public static class ProfileEntry{
        public String modelName;

        public int deviceType;

        public boolean scanSupported;

        public boolean oapSupported;

        public boolean tcpSupported;

        public boolean userAuthSupported;

        public boolean accountAuthSupported;

        public boolean extServAuthSupported;

        public boolean supported;

        public boolean orientationProhibited;

        public String displayName;

        public boolean accountAuthByDefault;

        public boolean idOnlyAccountAuth;

        public boolean securePrintNoHdd;

        public boolean pwdOnlySecurePrint;

    }

    /**　
     * プロファイル
     */
    private static HashMap<String, ProfileEntry> profiles = new HashMap<String, ProfileEntry>();


    /**
     * Returns the map itself, not a copy, so entries callers add or change are seen by every
     * lookup here.
     */
    public static HashMap<String, ProfileEntry> getProfiles(){
        return profiles;
    }

    /**
     * An unknown model gets an MfpProfileParam with only its own default field values. modelName,
     * displayName and deviceType are not copied in either case.
     */
    public static MfpProfileParam getProfileParam(String deviceInfo) {
        MfpProfileParam param = new MfpProfileParam();
        ProfileEntry entry = findProfile(deviceInfo);
        if (entry != null){
            param.hasOap = entry.oapSupported;
            param.hasTcp = entry.tcpSupported;
            param.hasScan = entry.scanSupported;
            param.isSupportedUserAuth = entry.userAuthSupported;
            param.isSupportedAccountAuth = entry.accountAuthSupported;
            param.isSupportedExtServAuth = entry.extServAuthSupported;
            param.isSupport = entry.supported;
            param.hasOrientationProhibition = entry.orientationProhibited;
            param.hasAccountAuthByDefault = entry.accountAuthByDefault;
            param.hasIDOnlyAccountAuth = entry.idOnlyAccountAuth;
            param.hasSecurePrintNoHDD = entry.securePrintNoHdd;
            param.hasPwdOnlySecurePrint = entry.pwdOnlySecurePrint;
        }
        return param;

    }

    /**　
     * デバイスタイプ
     */
    public static int getDeviceType(String deviceInfo){
        // 4 is returned when no profile matches, or when deviceInfo is null.
        ProfileEntry entry = findProfile(deviceInfo);
        if(entry != null)
            return entry.deviceType;
        else
            return 4;
    }

    /**
     * Connection type: 1 when the model's profile has no TCP socket IF, else 0 (also for an unknown model)
     */
    public static int getConnectionType(String deviceInfo){
        // A null deviceInfo also gives 0, because findProfile returns null for it.
        ProfileEntry entry = findProfile(deviceInfo);
        if(entry != null && !entry.tcpSupported)
            return 1;
        else
            return 0;
    }

    /**　
     * MFPのサポートチェック
     */
    public static boolean isSupported(String deviceInfo) {
        // Unknown or null device info counts as unsupported.
        ProfileEntry entry = findProfile(deviceInfo);
        if(entry != null)
            return entry.supported;
        else
            return false;
    }

    /**
     * モデル名
     */
    public static String getModelName(String deviceInfo){
        // Returns the profile's modelName, which differs from getProfileName's displayName.
        ProfileEntry entry = findProfile(deviceInfo);
        if(entry != null)
            return entry.modelName;
        else
            return "unsupported";
    }

    /**　
     * Scan OAPサポートフラグ
     */
    public static boolean hasScan(String deviceInfo) {
        // Defaults to true when no profile matches, unlike most of the other flags.
        ProfileEntry entry = findProfile(deviceInfo);
        if(entry != null)
            return entry.scanSupported;
        else
            return true;
    }

    /**　
     * Print OAPサポートフラグ
     */
    public static boolean hasOap(String deviceInfo){
        // Also defaults to true when no profile matches.
        ProfileEntry entry = findProfile(deviceInfo);
        if(entry != null) {
            return entry.oapSupported;
        }else
            return true;
    }

    /**　
     * 縦向き印刷禁止否の取得
     */

    public static boolean hasOrientationProhibition(String deviceInfo){
        // Defaults to false for unknown models, as do the remaining flag getters below.
        ProfileEntry entry = findProfile(deviceInfo);
        if (entry != null) {
            return entry.orientationProhibited;
        } else
            return false;
    }


    /**
     * アカウント認証の初期状態フラグ
     */
    public static boolean hasAccountAuthByDefault(String deviceInfo) {
        ProfileEntry entry = findProfile(deviceInfo);
        if (entry != null){
            return entry.accountAuthByDefault;
        } else
            return false;
    }


    /**
     * IDのみのアカウント認証フラグ
     */
    public static boolean hasIDOnlyAccountAuth(String deviceInfo) {
        ProfileEntry entry = findProfile(deviceInfo);
        if (entry != null) {
            return entry.idOnlyAccountAuth ;
        } else
            return false;
    }


    /**
     * HDDなしのセキュア印刷フラグ
     */
    public static boolean hasSecurePrintNoHDD(String deviceInfo) {
        ProfileEntry entry = findProfile(deviceInfo);
        if (entry != null) {
            return entry.securePrintNoHdd;
        } else
            return false;
    }

    /**
     * 簡易セキュア印刷フラグ
     */
    public static boolean hasPwdOnlySecurePrint(String deviceInfo) {
        ProfileEntry entry = findProfile(deviceInfo);
        if(entry != null) {
            return entry.pwdOnlySecurePrint;
        } else
            return false;
    }

    /**
     * プロファイルテーブルより機器情報に対応するプロファイルを取得
     * @param deviceInfo 機器情報
     * @return プロファイル. 見つからない場合はnull
     */    
    private static ProfileEntry findProfile(String deviceInfo) {
        // For example, "1.2.3.4.5.6.7.8.9.10.11.12.13.14.15.16" is tried as
        // "1.2.3.4.5.6.7.8.9.10.11.12.13.*.15", then "1.2.3.4.5.6.7.8.9.10.11.12.13", then
        // "1.2.3.4.5.6.7.8.9.10.11.12.13.14". With 13 or fewer items, the first and second keys
        // are the same string.
        ProfileEntry profile = null;

        if (deviceInfo != null) {

            //15項目(14番目はワイルドカード)で検索
            String entryKey = truncateVersion(deviceInfo, 15);
            if (profiles.containsKey(entryKey)) {
                profile = profiles.get(entryKey);
            } else {

                //先頭13項目で検索
                entryKey = getPrefixKey(deviceInfo);
                if (profiles.containsKey(entryKey)) {
                    profile = profiles.get(entryKey);

                } else {

                    //先頭14項目で検索
                    entryKey = truncateVersion(deviceInfo, 14);
                    if (profiles.containsKey(entryKey)) {
                        profile = profiles.get(entryKey);
                    }
                }
            }
        }
        return profile;
    }

    /**
     * deviceinfo 先頭13項目
     */        
    public static String getPrefixKey(String deviceInfo) {
        // Key of the first 13 dot-separated items, the second key findProfile tries.
        return truncateVersion(deviceInfo, 13);
    }

    /**
     * バージョン打ち切り
     * @param fullVersion
     * @param versionLength
     */        
    public static String truncateVersion(String fullVersion, int versionLength) {
        // Splits on a literal dot; String.split drops trailing empty items, so "1.2." yields two
        // items.
        String[] items = fullVersion.split("\\."); 
        // Keeps at most versionLength items. The wildcard applies only when exactly 15 items are
        // kept, so truncateVersion("1.2.3", 15) returns "1.2.3" unchanged.
        int useBounds = (items.length <= versionLength) ? items.length : versionLength;
        if(15 == useBounds){
        	//14番目の項目はワイルドカードにする
        	items[13] = "*";
        }

        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < useBounds; i++) {
            strBuilder.append(items[i]);
            if (i != useBounds - 1) strBuilder.append(".");
        }
        return  strBuilder.toString();
    }

    /**
     * TCPバージョンがあり,パラメータテーブルのインデックスが2であるかを判定する
     * @param mfpInfo MfpInfo
     * @return boolean
     */        
    public static boolean isTcpV2Capable(MfpInfo mfpInfo) {
        // The null check runs first, so getParamTableIndex is not called when there is no TCP
        // version.
        return (mfpInfo.getTcpVersion() != null) && (ScanParameterSetter.getParamTableIndex(mfpInfo) == 2);
    }

    /**
     * プロファイル名を返す
     * @param versionInfo versionInfo
     * @return プロファイル名
     */
    public static String getProfileName(String versionInfo){
        // Returns the profile's displayName, or "unsupported" when no profile matches.
        ProfileEntry entry = findProfile(versionInfo);
        if(entry != null)
            return entry.displayName;
        else
            return "unsupported";
    }

}
