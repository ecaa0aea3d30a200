/*
 * Builds a WeChat web-page message from a ShareContentWebpage and sends it to a chat or to moments
 * through the shared TemperatureApplication.api. If WeChat is not installed, it shows a toast and
 * sends nothing. The result comes back separately in WXEntryActivity, not to this class.
 */
package com.calvodex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.calvodex.TemperatureApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares web pages to WeChat through TemperatureApplication.api. WeChat answers in WXEntryActivity.
 */
public class WechatShareManager {
    private Context context;

    /**
     * Each getInstance call creates a new manager that holds only the context, which it uses for
     * toasts.
     */
    private WechatShareManager(Context context) {
        this.context = context;
    }

    public static WechatShareManager getInstance(Context context) {
        return new WechatShareManager(context);
    }

    /**
     * A shortcut for the ShareContentWebpage constructor.
     */
    public ShareContentWebpage getShareContentWebpag(String title, String content, String url, Bitmap bitmap) {
        return new ShareContentWebpage(title, content, url, bitmap);
    }

    /**
     * @param scene 0 a chat (friend), 1 moments, as SendMessageToWX.Req.WXSceneSession and WXSceneTimeline
     */
    public void shareByWebchat(ShareContentWebpage content, int scene) {
        // This check comes before the message is built, so nothing is prepared when WeChat is
        // absent.
        if (!TemperatureApplication.api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getURL();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        // The thumbnail bitmap is handed to the SDK as it is, and this class does not scale it.
        msg.setThumbImage(content.getPictureResource());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WeChat returns this string with its answer. The millisecond suffix makes each share's
        // value different.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any value passed in goes to WeChat unchecked.
        req.scene = scene;
        TemperatureApplication.api.sendReq(req);
    }

    /**
     * A web page to share: title, description, link and thumbnail.
     */
    public static class ShareContentWebpage {
        /**
         * A holder for the four values read by shareByWebchat; they are set once in the
         * constructor and have no setters.
         */
        private String title;
        private String content;
        private String url;
        private Bitmap pictureResource;

        public ShareContentWebpage(String title, String content, String url, Bitmap pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getURL() {
            return url;
        }

        public Bitmap getPictureResource() {
            return pictureResource;
        }
    }
}
