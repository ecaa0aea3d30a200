/*
 * Static wrappers over android.util.Log that drop each message unless enabled is true. Each one
 * forwards its tag, message and optional Throwable unchanged at the matching level.
 */
package com.calvodex.utils;

import android.util.Log;

public class Logger  implements TheValueOnAll {
    /**
     * Defaults to false, so nothing is logged until code sets it to true.
     */
    public static boolean enabled;

    public static void d(String tag, String msg) {
        if (Logger.enabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Logger.enabled) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Logger.enabled) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Logger.enabled) {
            Log.w(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (Logger.enabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (Logger.enabled) {
            Log.e(tag, msg, t);
        }
    }

}
