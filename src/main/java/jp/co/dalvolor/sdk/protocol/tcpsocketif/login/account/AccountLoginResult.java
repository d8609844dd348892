/*
 * Turns the device's reply to an account login into a result code, which the login thread reads
 * right after calling parseResponse.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.account;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class AccountLoginResult extends TcpResponseParser {
    /**
     * Stays -6 unless parseResponse changes it, so a reply that decodes but lacks the success
     * marker leaves -6.
     */
    private int resultCode = -6;

    void parseResponse(byte[] response) {
        if ((response == null) || (response.length == 0) )
        {
            resultCode = -5;
        } else {
            String strResponse = super.decodeUtf8(response);
            Logger.d("AccountLoginResult", "Received TcpSocketIF-Message : " + strResponse);

            if (strResponse == null) {
                Logger.error("AccountLoginResult", "error Message");
                resultCode = -5;
            } else if (strResponse.indexOf("*s20109r1V") != -1) {
               resultCode = 0;
            }
        }
    }

    int getResultCode() {
        return resultCode;
    }
}
