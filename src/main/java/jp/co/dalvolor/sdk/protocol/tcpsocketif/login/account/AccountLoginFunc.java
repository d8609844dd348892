/*
 * Runs a synchronous account login against the device described by an MfpInfo. login checks its
 * inputs, then createLoginThread wires a fresh AccountLoginBuilder and AccountLoginResult into an
 * AccountLoginThread, which runs on the calling thread and returns its result code.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.account;

import android.content.Context;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

public class AccountLoginFunc extends BaseTcpSocketFunc {

    public interface ResultCallback {
        void onResult(int result);
    }

    public static int login(Context context, MfpInfo mfpInfo) {
        int iRet = 0;
        Logger.d("AccountLoginFunc", "loginAccount(Synch)");
        // A null context or an MfpInfo rejected by isValidMfpInfo returns -1 without opening any
        // connection.
        if ((context == null) || (!isValidMfpInfo(mfpInfo))) {
            Logger.d("AccountLoginFunc", "param Error");
            iRet = -1;
        } else {
            AccountLoginThread loginThread = createLoginThread(context, mfpInfo);
            iRet = loginThread.execute(true);
        }

        return iRet;
    }

    private static AccountLoginThread createLoginThread(Context context, MfpInfo mfpInfo) {
        AccountLoginBuilder loginBuilder    = new AccountLoginBuilder(context);
        AccountLoginResult loginResult      = new AccountLoginResult();
        AccountLoginThread loginThread      = null;
        loginBuilder.setMfpInfo(mfpInfo);
        loginThread = new AccountLoginThread(loginBuilder, loginResult);
        // Builder and thread share the same MfpInfo: the builder reads the account fields from it
        // and the thread uses it to get and store the connection.
        loginThread.setMfpInfo(mfpInfo);
        return loginThread;
    }
}
