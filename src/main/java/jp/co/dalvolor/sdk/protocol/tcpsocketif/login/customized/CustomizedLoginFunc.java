/*
 * Entry point for a synchronous customized login. login validates its inputs, builds a
 * CustomizedLoginThread around a new builder and result parser, and runs it on the calling thread,
 * returning its code while the thread fills the caller's LoginOutcome.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.customized;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

public class CustomizedLoginFunc extends BaseTcpSocketFunc {

    /**
     * Filled in by the result parser: resultCode is 0 on success or a negative error, and message
     * is the text the device sent after the status byte, or null.
     */
    public static class LoginOutcome {
        public String message;
        public int resultCode;
    }

    public interface CustomizedLoginListener {
        void onResult(LoginOutcome result);
    }

    public static int login(MfpInfo mfpInfo, CustomizedLoginInfo customizedLoginInfo, LoginOutcome outcome) {
        int iRet = 0;
        Logger.d("CustomizedLoginFunc", "loginCustomize(Synch)");
        // An invalid MfpInfo, missing login info or missing outcome returns -6 and leaves the
        // outcome untouched.
        if ((!isValidMfpInfo(mfpInfo)) || (customizedLoginInfo == null) || (outcome == null)) {
            Logger.d("CustomizedLoginFunc", "param Error");
            iRet = -6;
        } else {
            CustomizedLoginThread loginThread = createLoginThread(customizedLoginInfo, mfpInfo);
            iRet = loginThread.execute(true, outcome);
        }
        return iRet;
    }

    private static CustomizedLoginThread createLoginThread(CustomizedLoginInfo customizedLoginInfo, MfpInfo mfpInfo) {
        CustomizedLoginBuilder loginBuilder = new CustomizedLoginBuilder();
        CustomizedLoginResult loginResult   = new CustomizedLoginResult();
        loginBuilder.setSources(customizedLoginInfo, mfpInfo);
        CustomizedLoginThread loginThread = new CustomizedLoginThread(loginBuilder, loginResult);
        loginThread.setMfpInfo(mfpInfo);
        return loginThread;
    }
}
