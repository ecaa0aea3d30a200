package com.calvodex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calvodex.utils.MainContext;
import com.calvodex.utils.NetworkUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the preferences, registers the share clients, and keeps the screens of a publishing chain
 * so that finishActivity can close them all once it is done.
 */
public class TemperatureApplication extends Application {

    private static TemperatureApplication instance;

    /** WeChat, QQ and Weibo share clients, registered at start. */
    public static IWXAPI api;
    public static Tencent mTencent;
    public static IWeiboShareAPI shareAPI;

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MainContext.initContext(this);
        String wechatId = getString(R.string.wechat_app_id);
        api = WXAPIFactory.createWXAPI(this, wechatId, true);
        api.registerApp(wechatId);
        mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
        shareAPI = WeiboShareSDK.createWeiboAPI(this, getString(R.string.weibo_app_key));
        shareAPI.registerApp();
    }

    public static TemperatureApplication getInstance() {
        return instance;
    }

    public static boolean isNetAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every screen added since the last call. */
    public void finishActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
