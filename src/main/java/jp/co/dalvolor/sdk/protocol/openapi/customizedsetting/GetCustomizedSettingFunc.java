package jp.co.dalvolor.sdk.protocol.openapi.customizedsetting;

import android.content.Context;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.util.Logger;

public class GetCustomizedSettingFunc extends OapApi {
    /**
     * Synchronous fetch: returns -1 for a null device, otherwise the send or parse code. results
     * is not null-checked here.
     */
    public static int getCustomizedSetting3(Context context, 
			MfpInfo mfpInfoToCustomize, int mfpLoginType,int authType, SettingsResponse results) {
        Logger.d("GetCustomizedSettingFunc","getCustomizedSetting(Synch)");

        int result;

        if(mfpInfoToCustomize == null) {
            result = -1;
        } else {
            GetCustomizedSettingExecute execute = buildExecute(context, mfpInfoToCustomize, mfpLoginType, authType);
            result = execute.execute(true, results);
        }
        return result;
    }

    /**
     * Asynchronous fetch: both device and callback are required, otherwise -1. It returns 0 as
     * soon as the thread starts, and the outcome arrives only through the callback.
     */
    public static int getCustomizedSetting2(Context context, 
			MfpInfo mfpInfoToCustomize, int mfpLoginType,int authType, SettingCallback callback) {
        Logger.d("GetCustomizedSettingFunc","getCustomizedSetting(Asynch)");
		int result;
        if(mfpInfoToCustomize != null && callback != null) {
            GetCustomizedSettingExecute execute = buildExecute(context, mfpInfoToCustomize, mfpLoginType, authType);
            execute.setCallback(callback);
            result = execute.execute(false, null);
        } else {
			result = -1;
		}
        return result;
    }

    private static GetCustomizedSettingExecute buildExecute(Context context, 
			MfpInfo mfpInfoToCustomize, int mfpLoginType,int authType) {
        // The request constructor resolves operator info from the device's own authType. The
        // authType argument only reaches setLoginType.
        GetCustomizedSettingRequest request = new GetCustomizedSettingRequest(context,mfpInfoToCustomize);
        ScreenParser parser = new ScreenParser();
        // The thread's API version comes from the device ability's advertised
        // oap_get_middle_server_setting version.
        Version apiVersion = OapApi.getVersion("oap_get_middle_server_setting", mfpInfoToCustomize.getOapAbility().apiInfo.version);
        request.setLoginType(mfpLoginType,authType);
        return new GetCustomizedSettingExecute(request, parser, apiVersion);
    }

    public interface SettingCallback {
        void onResult(SettingsResponse results);
    }

    /**
     * status and message start as null, and items has no default list until something assigns one.
     */
    public static class SettingsResponse {
        public String status = null;
        public String message = null;

        public ArrayList<SettingItem> items;
    }

    public static class SettingItem {
        public int index;
        public int type;
        public String label;
        public String description;
        public String tag;
        public int start;
        public int end;

        /**
         * Holds one of the BaseResult subclasses below; check its runtime type before casting.
         */
        public BaseResult owner;
    }

    /**
     * An empty marker type that lets owner refer to any result class.
     */
    public static class BaseResult {

    }

    public static class IntResult extends BaseResult {
        public String name;
        public int count;

        public int limit;
        public int index;
        public int status;
    }

    public static class LongResult extends BaseResult {
        public int count;
        public long timestamp;

        public int limit;
        public int index;
        public int status;
    }

    public static class BoolResult extends BaseResult {
        public boolean enabled;

        public String message;
        public String code;
    }

    public static class StringResult extends BaseResult {
        public String value;
    }

    public static class ValueListResult extends BaseResult {
        public String name;
        public int count;

        /**
         * Unlike SettingsResponse.items, this list starts empty rather than null.
         */
        public ArrayList<ValueEntry> items = new ArrayList<ValueEntry>();
    }

    public static class ValueEntry {
        public String key;
        public String value;
    }

    public static class SettingResult extends BaseResult{
        /**
         * Created eagerly, so info is never null on a new instance.
         */
        public SettingData info = new SettingData();

        public int page;
        public int total;
    }

    public static class SettingData {
        public int width;
        public int height;
        public int depth;
        public int colorMode;
        public int duplex;
        public int copies;
        public int paperSize;
    }

    public static class MiddleServerAuthResult extends BaseResult {
        public int mode;
        public String name;
        public String user;
        public String password;
        public int timeoutSec;
        public int flags;
        public int port;
    }

    public static class MiddleServerInfoResult extends BaseResult {
        public String host;
        public String user;
        public String password;
        public int port;
        public int timeoutSec;
        public int flags;
        public int mode;
    }
}
