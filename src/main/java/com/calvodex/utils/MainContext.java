/*
 * Holds one process-wide Context in a static field for code that has none. initContext replaces it
 * and sets up MyPreferencesManager. initContextIfIsNull only fills an empty slot and skips the
 * preferences setup. getInstance returns null until either has run.
 */
package com.calvodex.utils;

import android.content.Context;

public class MainContext {

    private static Context applicationContext;

    private MainContext() {

    }

    public static void initContextIfIsNull(Context context) {
        if (MainContext.applicationContext == null) {
            MainContext.applicationContext = context;
        }
    }


    public static void initContext(Context context) {
        applicationContext = context;
        initMyAppState();
    }

    private static void initMyAppState() {
        if (applicationContext == null) {
            // Reached only through initContext(null).
            throw new RuntimeException("please invoke method initContext in your Application first");
        }
        MyPreferencesManager.initPreferencesManager(applicationContext);
    }

    public static Context getInstance() {
        return applicationContext;
    }
}
