/*
 * Runs one customized login over a pooled TCP connection, synchronously or as a background thread
 * with a listener. performLogin first sends the AccountSessionSender command on the same
 * connection, then writes the built customized request, reads the reply and lets the result parser
 * fill the caller's LoginOutcome. The int return reports transport failures (-3 no connection, -1
 * no message, -5 no reply or a nonzero status), while LoginOutcome.resultCode carries the device's
 * status, with -6 on local failures. When a connection was obtained and the login does not
 * succeed, it is stored back with true.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.customized;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class CustomizedLoginThread extends TcpConnectionThread {
    private CustomizedLoginBuilder loginBuilder;
    private CustomizedLoginResult resultParser;
    private CustomizedLoginFunc.CustomizedLoginListener callback;

    CustomizedLoginThread(CustomizedLoginBuilder loginBuilder, CustomizedLoginResult resultParser) {
        this.loginBuilder = loginBuilder;
        this.resultParser = resultParser;
        this.callback     = null;
    }

    int execute(boolean isSynch, CustomizedLoginFunc.LoginOutcome result) {
        // Asynchronous mode returns -6 at once; the real outcome goes to the listener if one is
        // set.
        int ret = -6;
        if(isSynch) {
            ret = performLogin(result);
        } else {
            start();
        }
        return ret;
    }

    @Override
    public void run() {
        CustomizedLoginFunc.LoginOutcome result = new CustomizedLoginFunc.LoginOutcome();
        // The return code is dropped here; the listener sees only the filled LoginOutcome.
        performLogin(result);

        if(null != callback) {
            callback.onResult(result);
        }
    }

    private int performLogin(CustomizedLoginFunc.LoginOutcome result) {
        // Starts at -5 so that a parsed reply with a nonzero status also returns -5; only a zero
        // status sets 0.
        int ret = -5;
        ConnectionManager.TcpConnection connection = getConnection(mfpInfo);

        if(null == connection) {
            ret = -3;
            result.resultCode = -6;
        } else {
            AccountSessionSender accountSenderThread = new AccountSessionSender();
            accountSenderThread.setMfpInfo(mfpInfo);
            // The session command goes first on the same socket and its reply is read and
            // discarded, so the next reply read belongs to the customized request; its success is
            // not checked.
            accountSenderThread.sendCommand(connection);

            byte[] payload = loginBuilder.buildMessage();
            if(null == payload)
            {
                result.resultCode = -6;
                ret = -1;
                storeConnection(this.mfpInfo, connection, true);
            } else {
                TcpHelper.Packet responseData = null;
                try {
                    writeBytes(connection.socket, payload);
                    responseData = readResponse(connection.socket);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // IOExceptions are only printed, so any write or read failure ends here as a
                // missing reply.
                if (null == responseData) {
                    ret = -5;
                    result.resultCode = -6;
                    storeConnection(this.mfpInfo, connection, true);
                } else {
                    resultParser.parseResponse(responseData.body);
                    resultParser.fillOutcome(result);
                    // resultCode was just set by fillOutcome from the status byte, so a reply the
                    // parser could not extract shows up here as -1.
                    if (result.resultCode != 0) {
                        pushCurrentError(this.mfpInfo);
                        storeConnection(this.mfpInfo, connection, true);
                    } else {
                        ret = 0;
                    }
                }
            }
        }

        return ret;
    }
}
