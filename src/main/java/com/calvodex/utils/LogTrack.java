package com.calvodex.utils;

import android.util.Log;

/**
 * Logs a message or a throwable under one tag, at the level of the method called.
 */
public class LogTrack {
    private static final String TAG = "LogTrack";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
