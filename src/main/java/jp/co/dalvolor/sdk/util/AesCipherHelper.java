/*
 * Encrypts and decrypts strings and byte arrays with AES in CBC mode with PKCS5 padding, using the
 * one fixed initialization vector for every call. Keys are the MD5 hash of a passphrase. The
 * passphrase is either a key string the caller passes, or a device-bound string built from the
 * Wi-Fi MAC address followed by the Android ID. The string methods Base64-encode ciphertext on the
 * way out and decode it on the way in, then hand off to the byte methods, which call aesEncrypt or
 * aesDecrypt. The MAC address is read once and kept in a static field shared by all callers.
 */
package jp.co.dalvolor.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherHelper {
	private static final String ALGORITHM_AES = "AES";
	private static final String CIPHER_AES = "AES/CBC/PKCS5Padding";
	private static final String ALGORITHM_MD5 = "MD5";
	/**
	 * The same IV is passed to both aesEncrypt and aesDecrypt, so stored ciphertext can only be
	 * read back while this array is unchanged.
	 */
	private static final byte[] iv = {0,16,74,71,-80,32,101,-47,72,117,-14,0,-29,70,65,-12};
	/**
	 * Set on the first getMacAddress2 call and only read after that, so the device key stays tied
	 * to the first MAC string seen in the process.
	 */
	private static String cachedMacAddress = null;

	/**
	 * Null or empty input is returned unchanged. Otherwise the ciphertext is Base64-encoded with
	 * DEFAULT flags, which add line breaks. Any exception leaves the result as the empty string.
	 */
	public static String encryptString(Context context, String encrypt) {
		String ret = "";

		if((encrypt == null) || (TextUtils.isEmpty(encrypt))){
			ret = encrypt;
			return ret;
		}

		try {
			// getBytes uses the platform default charset, and decryptString rebuilds text with the
			// same default, so a round trip depends on both sides using the same charset.
			byte[] encryptBytes = AesCipherHelper.encryptBytes(context, encrypt.getBytes());
			ret = Base64.encodeToString(encryptBytes, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}


		return ret;
	}


	/**
	 * Unlike encryptString, this lets exceptions reach the caller, and a null string throws
	 * NullPointerException from getBytes.
	 */
	public static String encryptStringWithKey(Context context,String encrypt, String key) throws Exception {
		return encryptBytesWithKey(context,encrypt.getBytes(), key);
	}


	/**
	 * Hashes the caller's key into an AES key, encrypts with the shared IV, and returns Base64
	 * text; errors from the cipher propagate.
	 */
	public static String encryptBytesWithKey(Context context, byte[] data, String key) throws Exception {
		byte[] encrypted = null;
		String ret = null;
		SecretKeySpec secretKey = null;

		secretKey = deriveKeyFromPassphrase(key);
		if (secretKey != null) {
			encrypted = aesEncrypt(data, secretKey);
		}
		if (encrypted != null) {
			ret = Base64.encodeToString(encrypted, Base64.DEFAULT);
		}
		return ret;
	}


	/**
	 * Null or empty input is returned unchanged. When decryptBytes fails it returns null, and new
	 * String(null) then throws inside this try, so every failure still yields the empty string.
	 */
	public static String decryptString(Context context, String decrypt) {
		String ret = "";

		if((decrypt == null) || (TextUtils.isEmpty(decrypt))){
			ret = decrypt;
			return ret;
		}

		try {
			byte[] decryptBytes = Base64.decode(decrypt, Base64.DEFAULT);
			decryptBytes = AesCipherHelper.decryptBytes(context, decryptBytes);
			ret = new String(decryptBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}


	/**
	 * Decodes Base64 first, then decrypts with the caller's key; a padding or key mismatch
	 * surfaces as an exception from doFinal.
	 */
	public static String decryptStringWithKey(Context context, String decrypt, String key) throws Exception {
		String decryptString = null;
		byte[] decryptData = Base64.decode(decrypt, Base64.DEFAULT);

		decryptString = decryptBytesWithKey(context,decryptData, key);

		return decryptString;
	}

	/**
	 * Returns the decrypted bytes as a String in the default charset.
	 */
	public static String decryptBytesWithKey(Context context, byte[] data, String key) throws Exception {
		byte[] ret = null;
		String decryptString = null;
		SecretKeySpec secretKey = null;

		secretKey = deriveKeyFromPassphrase(key);
		if (secretKey != null) {
			ret = aesDecrypt(data, secretKey);
		}
		if (ret != null) {
			decryptString = new String(ret);
		}
		return decryptString;
	}

	/**
	 * Prefers plainValue and decrypts with the device key only when plainValue is null and
	 * encryptedValue is not. For example, ("abc", bytes) gives "abc", (null, bytes) gives the
	 * decrypted text, and (null, null) gives null. If decryption fails, the result is "".
	 */
	public static String resolveString(Context context, String plainValue, byte[] encryptedValue){
		String ret = "";
		if(plainValue == null && encryptedValue != null){
			byte[] decryptData = decryptBytes(context, encryptedValue);
			if(decryptData != null) {
				ret = new String(decryptData);
			}
		}else {
			ret = plainValue;
		}
		return ret;
	}

    /**
     * Null or zero-length input is returned as is. Otherwise it encrypts with the device-derived
     * key, and on any exception it logs the stack trace and returns null.
     */
    public static byte[] encryptBytes(Context context, byte[] encrypt) {
        byte[] ret = null;
        if((encrypt == null) || (encrypt.length <= 0)){
        	ret = encrypt;
        	return ret;
        }
        try {
            SecretKeySpec secretKey = deriveDeviceKey(context);
            ret = aesEncrypt(encrypt, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Mirrors encryptBytes: data written with another device key, or corrupted data, makes doFinal
     * throw, and the method returns null.
     */
    public static byte[] decryptBytes(Context context, byte[] decrypt) {
        byte[] ret = null;
        if((decrypt == null) || (decrypt.length <= 0)){
        	ret = decrypt;
        	return ret;
        }
        try {
            SecretKeySpec secretKey = deriveDeviceKey(context);
            ret = aesDecrypt(decrypt, secretKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A new Cipher is created for each call, so no cipher state carries over between calls.
     */
    private static byte[] aesEncrypt(byte[] raw, SecretKeySpec secretKey) throws Exception {
		Cipher cipher = null;
		cipher = Cipher.getInstance(CIPHER_AES);
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		return cipher.doFinal(raw);
    }

    private static byte[] aesDecrypt(byte[] decrypt, SecretKeySpec secretKey) throws Exception {
		Cipher cipher = null;
		cipher = Cipher.getInstance(CIPHER_AES);
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
		return cipher.doFinal(decrypt);
    }

	/**
	 * Builds the passphrase as the MAC string followed by the Android ID. Java string
	 * concatenation turns a null part into the text "null", so a missing value still gives a
	 * passphrase but a different key.
	 */
	private static SecretKeySpec deriveDeviceKey(Context context){
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String passphrase = getMacAddress2(context) + androidId;

		return deriveKeyFromPassphrase(passphrase);
	}

	/**
	 * MD5 gives 16 bytes, so the SecretKeySpec is a 128-bit AES key; the passphrase bytes use the
	 * default charset.
	 */
	private static SecretKeySpec deriveKeyFromPassphrase(String passphrase){
		byte[] hashedPassBytes = digest(passphrase.getBytes(), ALGORITHM_MD5);
		return new SecretKeySpec(hashedPassBytes, ALGORITHM_AES);
	}

	/**
	 * Only the first call queries WifiManager; later calls return the cached string, whatever
	 * context they pass.
	 */
	public static String getMacAddress2(Context context) {
		if(cachedMacAddress == null){
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wifiManager.getConnectionInfo();
			cachedMacAddress = wi.getMacAddress();
		}
		return cachedMacAddress;
	}

	/**
	 * Null or empty input is returned unchanged. If the algorithm is unavailable, the raw input is
	 * returned instead of a hash, so the key would be the passphrase bytes themselves.
	 */
	private static byte[] digest(byte[] input, String algorithm)
	{

		byte[] ret = null;

		if((input == null) || (input.length == 0)){
			ret = input;
			return ret;
		}

		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			ret = input;
			return ret;
		}

		md.update(input);
		ret = md.digest();

		return ret;
	}

}
