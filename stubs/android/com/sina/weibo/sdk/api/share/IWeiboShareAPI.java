package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/**
 * Stand-in for the Weibo SDK's share client (com.sina.weibo.sdk), as on a device without Weibo:
 * registering and sending fail (false). The last request sent is kept in lastRequest, so a test
 * can see what reached the client.
 */
public class IWeiboShareAPI {

    public SendMessageToWeiboRequest lastRequest;

    public boolean registerApp() {
        return false;
    }

    public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
        lastRequest = request;
        return false;
    }
}
