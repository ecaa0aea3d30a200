/*
 * Reports whether an active network exists and is available, using the application context's
 * ConnectivityManager, and returns false when the service or the active network is missing.
 */
package com.calvodex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 判断网络连接是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (null == activeNetworkInfo) {
            return false;
        }
        // isAvailable tells whether connecting is possible, not whether a connection is
        // established.
        return activeNetworkInfo.isAvailable();
    }


}
