/*
 * Builds the account login request for the TCP socket interface from an MfpInfo's account id and
 * password. buildMessage encodes the user name and a password field, then buildPacket frames them,
 * and it returns null when either part cannot be produced. encodePassword picks one of three
 * password forms: plain UTF-8 when passwordOnly is set, a native-library encryption keyed on a
 * SHA-1 of the device challenge when the account id is empty, or an md5Concat of password and
 * challenge otherwise. Several paths write the resolved plain password back into
 * mfpInfo.accountPass, so the MfpInfo is changed as a side effect.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.account;

import android.content.Context;
import android.text.TextUtils;

import com.jalrera.pagescopemobile.NativeLibrary;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.challenge.ChallengeFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;
import jp.co.dalvolor.sdk.util.AesCipherHelper;

public class AccountLoginBuilder extends TcpPacketBase {
    private final Context context;
    /**
     * Set by the login thread from the connection's ssl flag before each build; when true the
     * password is sent without any challenge processing.
     */
    private boolean passwordOnly = false;

    AccountLoginBuilder(Context context) {
        this.context = context;
    }

    @Override
    public void setMfpInfo(MfpInfo mfpInfo) {
        super.setMfpInfo(mfpInfo);
    }

    void setPasswordOnly(boolean isPasswordOnly) {
        this.passwordOnly = isPasswordOnly;
    }

    /**
     * Both encoders run before the null check, so the password is resolved and the challenge may
     * be requested even when the account id is null and the result ends up null.
     */
    public byte[] buildMessage() {
        byte[] ret = null;
        byte[] userName = encodeAccountId(this.mfpInfo);
        byte[] password = encodePassword(this.mfpInfo);
        if ((null != userName) && (null != password)) {
            ret = buildPacket(userName, password);
        }

        return ret;
    }

    // Layout: "*w" + data length + "A" + user name + NUL + password
    private byte[] buildPacket(byte[] userName,byte[] password) {
        byte[] idcCmd = super.toUtf8Bytes("*w");
        byte[] mode = super.toUtf8Bytes("A");
        byte[] end = {0x00};
        // Example: user "abc" (3 bytes) and a 16-byte password give 3 + 16 + 1 = 20, written as
        // the two digits "20", so rawBytes holds 2 + 2 + 1 + 20 = 25 bytes.
        int dataLength = userName.length + password.length + end.length;

        byte[] cmdValue = super.toUtf8Bytes(Integer.toString(dataLength));
        byte[] rawBytes = new byte[dataLength + (idcCmd.length + mode.length + cmdValue.length)];
        System.arraycopy(idcCmd, 0, rawBytes, 0, idcCmd.length);
        int pos = idcCmd.length;
        System.arraycopy(cmdValue, 0, rawBytes, pos, cmdValue.length);
        pos += cmdValue.length;
        System.arraycopy(mode, 0, rawBytes, pos, mode.length);
        pos += mode.length;
        System.arraycopy(userName, 0, rawBytes, pos, userName.length);
        pos += userName.length;
        System.arraycopy(end, 0, rawBytes, pos, end.length);
        // The password goes directly after the single NUL, so its offset is pos plus the NUL's
        // length rather than another pos update.
        System.arraycopy(password, 0, rawBytes, pos + end.length, password.length);
        return super.prefixEscapeBytes(rawBytes);
    }

    private byte[] encodeAccountId(MfpInfo mfpInfo) {
        // A null id makes buildMessage return null; an empty id still encodes to zero bytes and
        // selects the native-library password path in encodePassword.
        if(null == mfpInfo.accountId) {
            return null;
        }

        return super.toUtf8Bytes(mfpInfo.accountId);
    }

    private byte[] encodePassword(MfpInfo mfpInfo) {
        // When no plain password is held, it is resolved from the encrypted form and stored back
        // into mfpInfo, so later steps and later logins see the plain value.
        if (null == mfpInfo.accountPass) {
            mfpInfo.accountPass = AesCipherHelper.resolveString(this.context, mfpInfo.accountPass, mfpInfo.accountEncryptPass);
        }

        // The passwordOnly check comes first, so it wins even when the account id is empty.
        if (this.passwordOnly) {
            return encodePasswordString(mfpInfo.accountPass);
        } else if (TextUtils.isEmpty(mfpInfo.accountId)) {
            return encodeWithNativeLibrary(mfpInfo);
        } else {
            return encodeSecret(mfpInfo);
        }
    }

    private byte[] encodePasswordString(String accountPass) {
        if(null == accountPass) {
            return null;
        }

        byte[] password = new byte[0];
        // An empty password yields a zero-length array rather than null, so the packet is still
        // built with nothing after the NUL.
        if (!accountPass.equals("")) {
            password = super.toUtf8Bytes(accountPass);
        }
        return password;
    }

    private byte[] encodeSecret(MfpInfo mfpInfo) {
        byte[] result = null;
        // A null challenge leaves result null, which makes buildMessage return null.
        byte[] challengeValue = ChallengeFunc.getChallengeValue(mfpInfo);
        if(null != challengeValue) {
            mfpInfo.accountPass = AesCipherHelper.resolveString(this.context, mfpInfo.accountPass, mfpInfo.accountEncryptPass);
            if (null != mfpInfo.accountPass) {
                byte[] password = null;
                // For an empty password, null is handed to md5Concat in place of password bytes.
                if (!mfpInfo.accountPass.equals("")) {
                    password = super.toUtf8Bytes(mfpInfo.accountPass);
                }
                result = super.md5Concat(password, challengeValue);
            }
        }
        return result;
    }

    private byte[] encodeWithNativeLibrary(MfpInfo mfpInfo) {
        byte[] result = null;
        byte[] challengeValue = ChallengeFunc.getChallengeValue(mfpInfo);
        if(null != challengeValue) {
            mfpInfo.accountPass = AesCipherHelper.resolveString(this.context, mfpInfo.accountPass, mfpInfo.accountEncryptPass);
            if (null != mfpInfo.accountPass) {
                // The challenge is hashed with SHA-1 and passed with the plain password to the
                // native encryptor, which writes into a fixed 100-byte buffer and returns how many
                // bytes it used; only that many leading bytes are copied into the result.
                byte[] challengeDigest = super.digest(challengeValue, "SHA-1");

                byte[] tmpOutPass = new byte[100];
                NativeLibrary nativeLib = new NativeLibrary();
                int iLen = nativeLib.EncryptPassWordBuffer(challengeDigest, mfpInfo.accountPass, tmpOutPass);
                result = new byte[iLen];
                for(int i = 0; i < iLen; i++) {
                    result[i] = tmpOutPass[i];
                }
            }
        }
        return result;
    }

}
