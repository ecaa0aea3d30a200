/*
 * Receives WeChat SDK callbacks and turns each result into a short toast before closing. onCreate
 * hands the launching intent to the shared api object on TemperatureApplication, with this
 * activity as the event handler. That handler then calls onReq or onResp. onResp picks its wording
 * from the error code first and the response type second. Every onResp branch ends by finishing
 * the activity.
 */
package com.calvodex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.calvodex.TemperatureApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private Context mContext;
    /**
     * Compared with baseResp.getType() to choose login or share wording in onResp.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The static api must already be set on TemperatureApplication, or this line throws a
        // NullPointerException.
        TemperatureApplication.api.handleIntent(getIntent(), this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        // onReq only logs and does not finish the activity.
        Log.e(TAG, "onResp:------>");
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "onResp:------>");
        // Stays empty for other types, so the toasts below then show no text.
        String result = "";
        Log.e(TAG, "error_code:---->" + baseResp.errCode);
        int type = baseResp.getType();

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 操作成功
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    // The login code is a secret and stays out of the log; no screen of the app
                    // asks for a WeChat login, so nothing takes it yet.
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    result = "微信分享成功";
                    Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                }
                // A successful response finishes the activity whatever its type, so a successful
                // login shows no toast.
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:  // 取消操作
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    result = "取消了微信登录";
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    result = "取消了微信分享";
                }
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:   // 认证被否决
                // A denial shows two toasts in a row, for example "拒绝授权微信登录" and then "取消了微信分享"
                // for a share.
                Toast.makeText(this, "拒绝授权微信登录", Toast.LENGTH_SHORT).show();
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    result = "取消了微信登录";
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    result = "取消了微信分享";
                }
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                finish();
                break;
            // Any error code not matched above lands here.
            default:    // 发送失败、通讯错误、不支持等
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    result = "微信登录失败";
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    result = "微信分享失败";
                }
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
