package com.jalrera.pagescopemobile.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 共通ユーティリティ
 */
public class Util {

    /** AES/CBC の初期化ベクトル (16 bytes) */
    public static final byte[] AES_IV = {
            0x50, 0x53, 0x4d, 0x2d, 0x41, 0x45, 0x53, 0x2d, 0x49, 0x56, 0x2d, 0x30, 0x30, 0x30, 0x30, 0x31 };

    /**
     * 文字列から AES-128 の鍵を作成 (UTF-8 の MD5)
     *
     * @param key 鍵文字列
     * @return 16 bytes の鍵 (失敗時は null)
     */
    public static byte[] createKey(String key) {
        try {
            return MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
