/*
 * Reads and writes two boolean NFC flags in the private preferences file nfc_setting. Both read as
 * false until written. Writes use commit() and return its result.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The NFC settings, kept in SharedPreferences. Both are off until written. A write returns whether
 * it was stored.
 */
public class NfcSetting {
    private static final String PREF_NAME = "nfc_setting";
    private static final String KEY_ANNOUNCE = "nfc_announce";
    private static final String KEY_FUNCTION_SETTING = "nfc_function_setting";
    /**
     * Created eagerly and holds no state. Each call reads the preferences anew through the context
     * passed in.
     */
    private static final NfcSetting instance = new NfcSetting();

    public static NfcSetting getInstance() {
        return instance;
    }

    public boolean readNfcAnnounce(Context context) {
        return getPreferences(context).getBoolean(KEY_ANNOUNCE, false);
    }

    public boolean writeNfcAnnounce(Context context, boolean announce) {
        // commit() writes synchronously on the calling thread and returns false if the write
        // fails.
        return getPreferences(context).edit().putBoolean(KEY_ANNOUNCE, announce).commit();
    }

    public boolean readNfcFunctionSetting(Context context) {
        return getPreferences(context).getBoolean(KEY_FUNCTION_SETTING, false);
    }

    public boolean writeNfcFunctionSetting(Context context, boolean on) {
        return getPreferences(context).edit().putBoolean(KEY_FUNCTION_SETTING, on).commit();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
