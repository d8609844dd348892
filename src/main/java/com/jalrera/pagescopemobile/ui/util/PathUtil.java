package com.jalrera.pagescopemobile.ui.util;

/**
 * パスのユーティリティ
 */
public class PathUtil {

    /** 変換元パスと変換先パスの区切り (パスに現れない NUL 文字) */
    public static final String PAIR_SEPARATOR = "\0";

    /**
     * "変換元パス + PAIR_SEPARATOR + 変換先パス" を分割
     *
     * @param pair パスの組
     * @return {変換元, 変換先}。区切りが一つでなければ長さ 2 以外、null なら null
     */
    public static String[] splitPathPair(String pair) {
        if (pair == null) {
            return null;
        }
        return pair.split(PAIR_SEPARATOR, -1);
    }
}
