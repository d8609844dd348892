/*
 * Thin wrappers over android.util.Log: enter and exit write the fixed messages "enter" and "exit"
 * at verbose level, and every other method forwards to one Log level, with several names sharing a
 * level through aliases.
 */
package jp.co.dalvolor.sdk.util;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public class Logger {
    /** The log is always written. */
    public static boolean isEnabled() {
        // Returns true unconditionally, so callers that check it before building a message still
        // log every time.
        return true;
    }

    public static void enter(String tag) {
        Log.v(tag, "enter");
    }

    public static void methodStart(String tag) {
        // Alias of enter: writes the same verbose "enter" line.
        enter(tag);
    }

    public static void exit(String tag) {
        Log.v(tag, "exit");
    }

    public static void leave(String tag) {
        exit(tag);
    }

    public static void methodEnd(String tag) {
        exit(tag);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
