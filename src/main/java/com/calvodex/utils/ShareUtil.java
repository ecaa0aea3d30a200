/*
 * Fetches share content for a news item from the server and hands it to WeChat, QQ or Weibo,
 * chosen by a short platform key. getShareData sends phone, token, item id and type; on code 0 it
 * parses the body again with Gson into ShareBean, whose data supplies the title, description, URL
 * and picture. The WeChat and Weibo branches first load the picture as a Bitmap with Glide and
 * build the share inside that load callback, while the QQ branches pass the picture URL in a
 * Bundle. The QQ and Weibo calls cast the Context to Activity, so those paths need an Activity.
 */
package com.calvodex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.ShareBean;
import com.calvodex.ui.LoginActivity;
import com.google.gson.Gson;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *     封装腾讯分享方法；微信分享，微博分享
 */

public class ShareUtil {
    /**
     * Used for Glide loads, toasts, starting LoginActivity and, cast to Activity, for the QQ and
     * Weibo SDK calls.
     */
    private Context context;

    public ShareUtil( Context context) {
        this.context = context;
        // The WeChat share manager is fetched once here and reused by both WeChat branches and by
        // the Weibo branch to build webpage content.
        manager =WechatShareManager.getInstance(context) ;
    }

    WechatShareManager manager;

    /**
     * @param share 具体分享到哪个社交平台：wxd：微信朋友圈；wxp：微信好友；qz：Q空间；qf：Q好友；weibo：微博
     */
    public void getShareData(final String share, int newsID, int type){

        // Missing credentials are sent as empty strings; the server's code then decides whether
        // the login screen opens.
        TempApiFactory.getInstance().getApi().getShareData(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), newsID, type).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is parsed as plain JSON first to read code and msg; only when
                        // code is 0 is it parsed a second time into ShareBean.
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) { // 成功获取数据
                            Gson gson = new Gson();
                            final ShareBean shareBean = gson.fromJson(response.body(), ShareBean.class);
                            // A missing bean or data block ends the call with no toast.
                            if (shareBean == null || shareBean.getData() == null) {
                                return;
                            }
                            // Only the keys wxd, wxp, qz, qf and weibo are handled; any other key,
                            // including null, shares nothing.
                            if ("wxd".equals(share)) { // 微信朋友圈,调用朋友圈进行分享，分享为网页
                                Glide.with(context).load(shareBean.getData().getPic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        Bitmap bitmap = null;
                                        // Images whose UtilTools.getImageSize value exceeds
                                        // 1024*32 = 32768 are scaled to a fixed 200x200 thumbnail,
                                        // ignoring aspect ratio. For example, a value of 40000 is
                                        // scaled, while 30000 passes through unchanged.
                                        if (UtilTools.getImageSize(resource)>1024*32){
                                            bitmap = Bitmap.createScaledBitmap(resource,200,200,true);
                                        }else{
                                            bitmap = resource;
                                        }
                                        WechatShareManager.ShareContentWebpage contentWebpage =
                                                manager.getShareContentWebpag(shareBean.getData().getTitle(),
                                                        shareBean.getData().getDesc(), shareBean.getData().getUrl(), bitmap);
                                        // WXSceneTimeline posts to WeChat Moments; the wxp branch
                                        // below differs only in using WXSceneSession, which sends
                                        // to a chat.
                                        manager.shareByWebchat(contentWebpage, SendMessageToWX.Req.WXSceneTimeline);
                                    }
                                });
                            } else if ("wxp".equals(share)) { // 微信好友，调用微信好友分享，分享为网页
                                Glide.with(context).load(shareBean.getData().getPic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        Bitmap bitmap = null;
                                        if (UtilTools.getImageSize(resource)>1024*32){
                                            bitmap = Bitmap.createScaledBitmap(resource,200,200,true);
                                        }else{
                                            bitmap = resource;
                                        }
                                        WechatShareManager.ShareContentWebpage contentWebpage =
                                                manager.getShareContentWebpag(shareBean.getData().getTitle(),
                                                        shareBean.getData().getDesc(), shareBean.getData().getUrl(), bitmap);
                                        manager.shareByWebchat(contentWebpage, SendMessageToWX.Req.WXSceneSession);
                                    }
                                });
                            } else if ("qz".equals(share)) { // qq空间,调用QQ空间分享
                                Bundle params = new Bundle();
                                params.putInt("req_type", 1);
                                params.putString("title", shareBean.getData().getTitle());
                                params.putString("summary", shareBean.getData().getDesc());
                                params.putString("targetUrl", shareBean.getData().getUrl());
                                // Qzone takes the picture as a list under imageUrl, while the QQ
                                // friend branch passes a single string under the same key.
                                ArrayList<String> imageUrls = new ArrayList<>();
                                imageUrls.add(shareBean.getData().getPic());
                                params.putStringArrayList("imageUrl", imageUrls);
                                // Uses the Tencent instance held statically by
                                // TemperatureApplication; ShareListener reports the outcome as a
                                // toast.
                                TemperatureApplication.mTencent.shareToQzone((Activity) context, params, new ShareListener());
                            } else if ("qf".equals(share)) { // qq好友，调用QQ好友分享
                                Bundle params = new Bundle();
                                params.putInt("req_type", 1);
                                params.putString("title", shareBean.getData().getTitle());
                                params.putString("summary", shareBean.getData().getDesc());
                                params.putString("targetUrl", shareBean.getData().getUrl());
                                params.putString("imageUrl",shareBean.getData().getPic());
                                TemperatureApplication.mTencent.shareToQQ((Activity) context, params, new ShareListener());
                            } else if ("weibo".equals(share)) { // 微博，调用微博分享，分享形式为网页
                                Glide.with(context).load(shareBean.getData().getPic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        Bitmap bitmap = null;
                                        if (UtilTools.getImageSize(resource)>1024*32){
                                            bitmap = Bitmap.createScaledBitmap(resource,200,200,true);
                                        }else{
                                            bitmap = resource;
                                        }
                                        // Here the WeChat webpage holder only carries the title,
                                        // description, URL and thumbnail; getWebpageObj copies
                                        // them into a Weibo WebpageObject.
                                        WechatShareManager.ShareContentWebpage contentWebpage =
                                                manager.getShareContentWebpag(shareBean.getData().getTitle(),
                                                        shareBean.getData().getDesc(), shareBean.getData().getUrl(), bitmap);

                                        WeiboMessage weiboMessage = new WeiboMessage();
                                        WebpageObject webpageObj = getWebpageObj(contentWebpage, context);
                                        weiboMessage.mediaObject = webpageObj;
                                        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                                        // The transaction id is "wendu" plus the current
                                        // milliseconds, so two requests built in the same
                                        // millisecond share an id.
                                        request.transaction = buildTransaction("wendu");
                                        request.message = weiboMessage;
                                        TemperatureApplication.shareAPI.sendRequest((Activity) context, request);
                                    }
                                });
                            }
                        } else if (code == 500) {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }else if (code == 20003) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);}
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached only for org.json parsing of code and msg. The user sees a
                        // generic data-error toast.
                        Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network-level failures get their own toast, which differs from the data-error
                // one.
                Toast.makeText(context, "获取分享内容失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 生成微博分享请求的transaction标识
     * @param text 标识前缀，为null时只用当前时间
     */
    private String buildTransaction(final String text) {
        // Example: text "wendu" at millisecond 12345 gives "wendu12345"; a null text gives just
        // "12345".
        return (text == null) ? String.valueOf(System.currentTimeMillis()) : text + System.currentTimeMillis();
    }

    /**
     * Each call gets a fresh GUID as identify. The description is also used as the Weibo default
     * text, and the thumbnail is the Bitmap already scaled by the caller.
     */
    private WebpageObject getWebpageObj(WechatShareManager.ShareContentWebpage shareContentWebpage, Context context) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareContentWebpage.getTitle();
        mediaObject.description = shareContentWebpage.getContent();
        mediaObject.setThumbImage(shareContentWebpage.getPictureResource());
        mediaObject.actionUrl =shareContentWebpage.getURL();
        mediaObject.defaultText = shareContentWebpage.getContent();
        return mediaObject;
    }

    /**
     * Receives the QQ and Qzone share callbacks; each of the three outcomes shows its own toast
     * through the outer context.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }

    }
}
