/*
 * Builds the UserLogin packet from MfpInfo: user id, a zero byte, a server-type byte, a 32-byte
 * server name, 60 zero bytes and a secret, headed by "*w", the decimal body length and "U", then
 * passed through prefixEscapeBytes. The secret is the password itself when usePassword is set;
 * otherwise it is derived from a challenge fetched through ChallengeFunc.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.userlogin;

import android.content.Context;

import java.util.Arrays;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.challenge.ChallengeFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;
import jp.co.dalvolor.sdk.util.AesCipherHelper;

public class LoginRequestBuilder extends TcpPacketBase {
   private final Context context;
   /**
    * Set per request by the task before buildRequest; the default false selects challenge-response
    * mode.
    */
   private boolean usePassword = false;

   LoginRequestBuilder(Context context) {
      this.context = context;
   }

   @Override
   public void setMfpInfo(MfpInfo info) {
      super.setMfpInfo(info);
   }

   void setUsePassword(boolean use) {
      this.usePassword = use;
   }

   /**
    * Every part is computed before the null check, so the challenge is fetched even when the user
    * id is null; any null part makes the whole result null.
    */
   public byte[] buildRequest() {
      byte[] id = encodeUserId(mfpInfo);
      byte serverType = encodeServerType(mfpInfo);
      byte[] serverName = encodeServerName(mfpInfo);
      byte[] reserved = emptyBlock();
      byte[] secret = buildCredentials(mfpInfo);
      byte[] rval = null;
      if ((id != null) && (serverName != null) && (reserved != null)
            && (secret != null)) {
         rval = assemble(id, serverName, serverType, reserved, secret);
      }
      return rval;
   }

   private byte[] assemble(byte[] id, byte[] serverName, byte serverType,
         byte[] reserved, byte[] secret) {
      byte[] header = super.toUtf8Bytes("*w");
      byte[] footer = super.toUtf8Bytes("U");
      // The two single bytes are the zero separator and the server type. Example: user "abc" with
      // plain password "pw" gives 3 + 1 + 1 + 32 + 60 + 2 = 99, so the header is "*w99U" and the
      // message is 104 bytes before escaping.
      int bodylen = id.length + 1 + 1 + serverName.length + reserved.length + secret.length;
      byte[] len = super.toUtf8Bytes(Integer.toString(bodylen));
      byte[] message = new byte[len.length + header.length + footer.length + bodylen];
      int index = 0;
      System.arraycopy(header, 0, message, index, header.length);
      index += header.length;
      System.arraycopy(len, 0, message, index, len.length);
      index += len.length;
      System.arraycopy(footer, 0, message, index, footer.length);
      index += footer.length;
      System.arraycopy(id, 0, message, index, id.length);
      index += id.length;
      message[index++] = 0;
      message[index++] = serverType;
      System.arraycopy(serverName, 0, message, index, serverName.length);
      index += serverName.length;
      System.arraycopy(reserved, 0, message, index, reserved.length);
      index += reserved.length;
      System.arraycopy(secret, 0, message, index, secret.length);

      return super.prefixEscapeBytes(message);
   }

   private byte[] encodeUserId(MfpInfo info) {
      byte[] data = null;
      if (info.userId != null) {
         String userId = info.userId;
         // Only the exact spelling "Public" is lowered; other casings pass through unchanged.
         if (userId.equals("Public")) {
            userId = "public";
         }
         data = super.toUtf8Bytes(userId);
      }
      return data;
   }

   private byte encodeServerType(MfpInfo info) {
      return (byte) info.extServer;
   }

   private byte[] encodeServerName(MfpInfo info) {
      byte[] buf = new byte[32];
      Arrays.fill(buf, (byte) 0);

      int len = 32;
      // Only server type 1 copies a name; any other type sends 32 zero bytes. A name longer than
      // 32 bytes is cut to its first 32, and a shorter one is zero-padded.
      if (info.extServer == 1) {
         byte[] src = super.toUtf8Bytes(info.extServerName);
         int srclen = src.length;
         if (srclen <= 32) {
            len = srclen;
         }
         System.arraycopy(src, 0, buf, 0, len);
      }
      return buf;
   }

   private byte[] emptyBlock() {
      byte[] buf = new byte[60];
      Arrays.fill(buf, (byte) 0);
      return buf;
   }

   private byte[] buildCredentials(MfpInfo info) {
      byte[] secretBin = null;
      if (usePassword) {
         // plain password mode
         secretBin = encodePassword(info);
      } else {
         // challenge-response mode
         byte[] challenge = ChallengeFunc.getChallengeValue(info);
         if (challenge != null) {
            secretBin = encryptCredentials(info, challenge);
         }
      }
      return secretBin;
   }

   private byte[] encodePassword(MfpInfo info) {
      byte[] secretBin = null;
      // Either spelling of the public user sends an empty secret in plain mode.
      if (info.userId != null && (info.userId.equals("public") || info.userId.equals("Public"))) {
         secretBin = new byte[0];

      } else {
         // decrypt the password
         if (info.pass == null) {
            // A missing password is resolved from encryptPass and written back into the shared
            // MfpInfo, so later requests reuse it. If it stays null, buildRequest returns null and
            // the task reports -1.
            info.pass = AesCipherHelper.resolveString(context, info.pass, info.encryptPass);
         }

         if (info.pass == null) {
            secretBin = null;
         } else if (info.pass.equals("")){
            secretBin = new byte[0];
         } else {
            secretBin = super.toUtf8Bytes(info.pass);
         }
      }
      return secretBin;
   }


   private byte[] encryptCredentials(MfpInfo info, byte[] challenge) {
      byte[] secretBin = null;
      if (info.userId != null) {
         if (info.userId.equals("public") || info.userId.equals("Public")) {
            // For the public user the raw challenge itself is sent as the secret.
            secretBin = challenge;
         } else {
            // decrypt the password
            if (info.pass == null) {
               info.pass = AesCipherHelper.resolveString(context, info.pass, info.encryptPass);
            }

            if (info.pass == null) {
               secretBin = null;
            } else if (! info.pass.equals("")) {
               byte[] secret = super.toUtf8Bytes(info.pass);
               // A non-empty password sends md5Concat of the UTF-8 password and the challenge
               // rather than the password itself.
               secretBin = super.md5Concat(secret, challenge);
            } else {
               secretBin = super.md5Concat(secretBin, challenge);
            }
         }
      }

      return secretBin;
   }
}
