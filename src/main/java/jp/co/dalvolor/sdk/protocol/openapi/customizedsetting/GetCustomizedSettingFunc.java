/*
 * Entry points for reading an MFP's customized middle-server settings, plus the result types they
 * fill. getCustomizedSetting3 runs blocking and writes into the caller's SettingsResponse.
 * getCustomizedSetting2 starts a background run and delivers a new SettingsResponse to a
 * SettingCallback. Both share buildExecute, which pairs a GetCustomizedSettingRequest with a
 * ScreenParser under the oap_get_middle_server_setting version.
 */
package jp.co.dalvolor.sdk.protocol.openapi.customizedsetting;

import android.content.Context;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.util.Logger;

public class GetCustomizedSettingFunc extends OapApi {
    public static int getCustomizedSetting3(Context context, 
			MfpInfo mfpInfoToCustomize, int mfpLoginType,int authType, SettingsResponse results) {
        Logger.d("GetCustomizedSettingFunc","getCustomizedSetting(Synch)");

        int result;

        if(mfpInfoToCustomize == null) {
            // -1 flags a missing MFP before any request is built; otherwise the status comes
            // straight from the blocking execute.
            result = -1;
        } else {
            GetCustomizedSettingExecute execute = buildExecute(context, mfpInfoToCustomize, mfpLoginType, authType);
            result = execute.execute(true, results);
        }
        return result;
    }

    public static int getCustomizedSetting2(Context context, 
			MfpInfo mfpInfoToCustomize, int mfpLoginType,int authType, SettingCallback callback) {
        Logger.d("GetCustomizedSettingFunc","getCustomizedSetting(Asynch)");
		int result;
        // Both the MFP and the callback are required, because run delivers results only through
        // the callback; a return of 0 only means the thread was started.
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
        // The context is passed only to the request, which uses it to look up the operator info.
        GetCustomizedSettingRequest request = new GetCustomizedSettingRequest(context,mfpInfoToCustomize);
        ScreenParser parser = new ScreenParser();
        Version apiVersion = OapApi.getVersion("oap_get_middle_server_setting", mfpInfoToCustomize.getOapAbility().versionInfo.versions);
        request.setLoginType(mfpLoginType,authType);
        return new GetCustomizedSettingExecute(request, parser, apiVersion);
    }

    /**
     * Called on the thread started by execute, from inside run, not on the caller's thread.
     */
    public interface SettingCallback {
        void onResult(SettingsResponse results);
    }

    /**
     * screenId and language start as null, and controls has no default list until something
     * assigns one.
     */
    public static class SettingsResponse {
        public String screenId = null;
        public String language = null;

        public ArrayList<SettingItem> controls;
    }

    /**
     * One entry of a settings screen. control holds the typed detail and stays null until it is
     * assigned, so readers should test its runtime class, such as IntResult or BoolResult, before
     * casting.
     */
    public static class SettingItem {
        public int usageType;
        public int status;
        public String customName;
        public String message;
        public String id;
        public int editType;
        public int type;

        public BaseResult control;
    }

    /**
     * An empty marker type that lets control refer to any result class.
     */
    public static class BaseResult {

    }

    /**
     * Unlike LongResult, whose value is a long, this type keeps value as a String, so callers must
     * convert it themselves if they need a number.
     */
    public static class IntResult extends BaseResult {
        public String value;
        public int displayType;

        public int keyboardType;
        public int max;
        public int min;
    }

    public static class LongResult extends BaseResult {
        public int displayType;
        public long value;

        public int inputType;
        public int max;
        public int min;
    }

    /**
     * value is false and both button names are null until they are set.
     */
    public static class BoolResult extends BaseResult {
        public boolean value;

        public String trueButtonName;
        public String falseButtonName;
    }

    public static class StringResult extends BaseResult {
        public String value;
    }

    public static class ValueListResult extends BaseResult {
        public String value;
        public int listType;

        /**
         * Unlike SettingsResponse.controls, this list starts empty rather than null.
         */
        public ArrayList<ValueEntry> selections = new ArrayList<ValueEntry>();
    }

    /**
     * An id and name pair, stored in ValueListResult.selections.
     */
    public static class ValueEntry {
        public String id;
        public String name;
    }

    public static class SettingResult extends BaseResult{
        /**
         * Created eagerly, so value is never null on a new instance.
         */
        public SettingData value = new SettingData();

        public int displayType;
        public int defaultType;
    }

    /**
     * All seven fields start at zero, so a new SettingResult holds zeros in every field until it
     * is filled.
     */
    public static class SettingData {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int timeZoneHour;
        public int timeZoneMinute;
    }

    /**
     * Like MiddleServerInfoResult, every field keeps Java's default, 0 or null, until something
     * assigns it.
     */
    public static class MiddleServerAuthResult extends BaseResult {
        public int listType;
        public String value;
        public String listButtonId;
        public String listButtonName;
        public int keyboardType;
        public int max;
        public int min;
    }

    public static class MiddleServerInfoResult extends BaseResult {
        public String value;
        public String id;
        public String name;
        public int listType;
        public int keyboardType;
        public int max;
        public int min;
    }
}
