package com.jalrera.pagescopemobile.ui.launcher;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The launcher's settings, kept in the app's default SharedPreferences: whether the My Document
 * folder is locked, and beside it the folder and the password it is locked with, as plain strings
 * (read by MyDocumentFolderLockService).
 */
public class LauncherHelper {
    public static final String KEY_FOLDER_LOCKED = "mydoc_folder_locked";
    public static final String KEY_FOLDER = "mydoc_folder";
    public static final String KEY_PASSWORD = "mydoc_folder_password";

    /** Nothing is stored without a context (the caller's fragment may be detached). */
    public static void setFolderLocked(Context context, boolean locked) {
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_FOLDER_LOCKED, locked).commit();
        }
    }
}
