package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WeiboMessage (com.sina.weibo.sdk): the object a share carries.
 */
public class WeiboMessage {

    public WebpageObject mediaObject;
}
