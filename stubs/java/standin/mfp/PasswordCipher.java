package standin.mfp;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the account password that NativeLibrary.EncryptPassWordBuffer sends for an account
 * login with an empty account id over plain TCP: each byte XOR the SHA-1 digest of the challenge
 * this device sent, the digest repeated.
 */
class PasswordCipher {
    static String decode(byte[] key, byte[] sent) {
        byte[] text = new byte[sent.length];
        for (int i = 0; i < sent.length; i++) {
            text[i] = (byte) (sent[i] ^ key[i % key.length]);
        }
        return new String(text, StandardCharsets.UTF_8);
    }
}
