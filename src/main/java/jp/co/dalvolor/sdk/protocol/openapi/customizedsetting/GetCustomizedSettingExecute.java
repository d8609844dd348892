/*
 * Sends AppReqGetMiddleServerSetting and fills a SettingsResponse through the ScreenParser. In
 * blocking mode execute returns the status from fetchSettings for a response the caller supplies.
 * Otherwise it starts the thread, and run fills a new SettingsResponse and hands it to the
 * callback, dropping the status code.
 */
package jp.co.dalvolor.sdk.protocol.openapi.customizedsetting;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapThread;
import jp.co.dalvolor.sdk.util.Logger;

public class GetCustomizedSettingExecute extends OapThread {
    GetCustomizedSettingRequest request;
    ScreenParser result;

    GetCustomizedSettingFunc.SettingCallback callback;

    protected GetCustomizedSettingExecute(GetCustomizedSettingRequest request, ScreenParser result, Version apiVersion) {
        super(apiVersion);
        this.request = request;
        this.result = result;
    }

    void setCallback(GetCustomizedSettingFunc.SettingCallback callback) {
        this.callback = callback;
    }

    int execute(boolean blocking, GetCustomizedSettingFunc.SettingsResponse results) {
        if(blocking) {
            return fetchSettings(results);
        } else {
            start();
        }
        // A non-blocking start always returns 0 here; the results argument is unused on that path,
        // and only the callback learns the outcome.
        return 0;
    }

    @Override
    public void run() {
        GetCustomizedSettingFunc.SettingsResponse settings = new GetCustomizedSettingFunc.SettingsResponse();
		fetchSettings(settings);
        if(callback != null) {
            callback.onResult(settings);
        }
    }

    private int fetchSettings(GetCustomizedSettingFunc.SettingsResponse results) {
        int responseCode = 0;
        String sendXML = request.buildSoapMessage();
        if(sendXML == null) {
            responseCode = -5;
        } else {
            OapAbility oapAbility = request.getOapAbility();
            responseCode = super.sendRequest(request.getIpAddress(), oapAbility.portInfo, sendXML, "AppReqGetMiddleServerSetting");
            // The parser gets its target before the status check, so it is bound even when the
            // send fails and parse never runs.
            result.setScreen(results);
            if(responseCode == 0) {
                String response = super.getResponse();
                // The response carries middle server credentials, so its content is not logged
                Logger.d("CustomizedSettingExecute","Receive Soap Message");
                // The status becomes the parser's code, so 0 means both the transport and the
                // parsing succeeded.
                responseCode = result.parse(response);
            }
        }
        return responseCode;
    }
}
