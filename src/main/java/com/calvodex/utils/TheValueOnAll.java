/*
 * Shared constants: a debug flag, the server base URL, and an external-storage folder for
 * temporary pictures.
 */
package com.calvodex.utils;

import android.os.Environment;

/**
 * @desc    全局常量；isDebug：是否为debug环境；SERVER_URL：服务器地址
 * TEMP_PARENT：暂存图片的根路径
 * PICTURE_PARENT：暂存图片的路径，与TEMP_PARENT相同
 */

public interface TheValueOnAll {
    boolean isDebug = false;
    String SERVER_URL = "http://app.temperature.example";
    String TEMP_PARENT = Environment.getExternalStorageDirectory()+"/wendu";
    String PICTURE_PARENT = TEMP_PARENT;
}
