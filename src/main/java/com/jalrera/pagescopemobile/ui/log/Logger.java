/*
 * Each method forwards to android.util.Log at one level (info, debug or error), and String.valueOf
 * turns a null message into the text "null".
 */
package com.jalrera.pagescopemobile.ui.log;

import android.util.Log;

/**
 * The app's log, written to android.util.Log.
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
