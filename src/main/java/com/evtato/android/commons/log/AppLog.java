package com.evtato.android.commons.log;

import android.util.Log;

/**
 * Application log: writes to the Android log, a null message as "null".
 */
public final class AppLog {

    private AppLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
