/*
 * Static access to the app's private SharedPreferences file "temperature", plus files opened by
 * name. initPreferencesManager opens that file once and remembers the context. Each getter and
 * putter goes through getMySharedPreferences, which opens the file lazily from the last remembered
 * context. Writes use commit(), which blocks the calling thread and returns whether the write
 * succeeded.
 */
package com.calvodex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class MyPreferencesManager {

    private static SharedPreferences mSharedPreferences;
    /**
     * The last context passed to either init method, used only for the lazy open; if it was never
     * set, the lazy open calls getSharedPreferences on null and throws.
     */
    private static Context mContext;

    public static void initPreferencesManager(Context context) {
        mContext = context;
        // Later calls replace mContext but keep the file opened first.
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences("temperature", Context.MODE_PRIVATE);
        }
    }

    public static SharedPreferences newShareprefenceByName(Context context, String name) {

        mContext = context;
        // Named files are not cached; only mContext changes, which affects a later lazy open.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getMySharedPreferences() {
        if (mSharedPreferences == null) {
            initPreferencesManager(mContext);
        }
        return mSharedPreferences;
    }

    public static SharedPreferences.Editor getMyEditor(SharedPreferences sharedPreferences) {
        return sharedPreferences.edit();
    }


    @NonNull
    public static String getString(String strKey, String defValue) {
        mSharedPreferences = getMySharedPreferences();
        return mSharedPreferences.getString(strKey, defValue);
    }

    public static boolean putString(String strKey, String strData) {
        SharedPreferences.Editor editor = getMyEditor(getMySharedPreferences());
        editor.putString(strKey, strData);
        // commit() writes to disk synchronously and returns false when the write fails.
        return editor.commit();
    }
    public static boolean putInt(String strKey, int intData) {
        SharedPreferences.Editor editor = getMyEditor(getMySharedPreferences());
        editor.putInt(strKey, intData);
        return editor.commit();
    }
    public static int getInt(String strKey, int defValue) {
        mSharedPreferences = getMySharedPreferences();

        return mSharedPreferences.getInt(strKey,defValue);
    }

    public static boolean putLogin(boolean loggedIn) {
        SharedPreferences.Editor editor = getMyEditor(getMySharedPreferences());
        editor.putBoolean("isLogin", loggedIn);
        return editor.commit();
    }

    public static boolean getLogin() {
        mSharedPreferences = getMySharedPreferences();
        // Returns false when "isLogin" has never been written.
        return mSharedPreferences.getBoolean("isLogin", false);

    }
}
