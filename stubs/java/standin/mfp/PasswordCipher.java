package standin.mfp;

/** Decodes the account password NativeLibrary.EncryptPassWordBuffer sends. */
class PasswordCipher {
    static String decode(byte[] key, byte[] sent) {
        return null;
    }
}
