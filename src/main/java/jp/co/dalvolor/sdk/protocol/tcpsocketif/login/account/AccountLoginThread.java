/*
 * Carries out one account login over a pooled TCP connection, either on the caller's thread or as
 * a background thread that reports through a callback. performLogin gets a connection for the
 * MfpInfo, tells the builder whether the connection is SSL, writes the built message, reads the
 * reply and hands its body to the result parser. Once a connection is obtained, every failure path
 * calls storeConnection with true; on success the connection is not stored here.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.account;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class AccountLoginThread extends TcpConnectionThread {
    private AccountLoginBuilder loginBuilder;
    private AccountLoginResult resultParser;
    private AccountLoginFunc.ResultCallback callback;

    AccountLoginThread(AccountLoginBuilder accountlogin, AccountLoginResult result) {
        this.loginBuilder = accountlogin;
        this.resultParser = result;
        this.callback     = null;
    }

    /**
     * In synchronous mode the login result is returned; otherwise start() is called and 0 is
     * returned at once, with the outcome going only to the callback if one is set.
     */
    int execute(boolean isSynch) {
        int ret = 0;
        if(isSynch) {
            ret = performLogin();
        } else {
            start();
        }
        return ret;
    }

    @Override
    public void run() {
        int iRet = performLogin();
        if(null != callback) {
            callback.onResult(iRet);
        }
    }

    private int performLogin() {
        int ret = 0;
        ConnectionManager.TcpConnection connection = getConnection(this.mfpInfo);
        if (null == connection) {
            ret = -3;
        } else {
            // Must run before buildMessage: on an SSL connection the password is sent as plain
            // UTF-8 instead of being combined with the challenge.
            loginBuilder.setPasswordOnly(connection.ssl);
            byte[] payload = loginBuilder.buildMessage();
            if (null == payload) {
                storeConnection(this.mfpInfo, connection, true);
                ret = -1;
            } else {
                TcpHelper.Packet responseData = null;
                try {
                    writeBytes(connection.socket, payload);
                    responseData = readResponse(connection.socket);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An IOException is only printed, so a write or read failure reaches here as a
                // null response and gives -5.
                if (responseData == null) {
                    storeConnection(this.mfpInfo, connection, true);
                    ret = -5;
                } else {
                    resultParser.parseResponse(responseData.body);
                    ret = resultParser.getResultCode();
                    // On a nonzero parsed code the current error is pushed for the MfpInfo before
                    // the connection is stored.
                    if (ret != 0) {
                        pushCurrentError(this.mfpInfo);
                        storeConnection(this.mfpInfo, connection, true);
                    }
                }
            }
        }
        return ret;
	}

}
