package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK's Tencent client (com.tencent.tauth), as on a device without QQ: every
 * share request is answered with onError saying QQ is not installed. The last request's params
 * are kept in lastParams, so a test can see what reached the client.
 */
public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    public Bundle lastParams;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(params, listener);
    }

    private void notInstalled(Bundle params, IUiListener listener) {
        lastParams = params;
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ，无法分享", null));
    }
}
