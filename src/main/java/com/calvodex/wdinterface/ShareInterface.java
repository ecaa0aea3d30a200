package com.calvodex.wdinterface;

/**
 * 分享的回调
 */
public interface ShareInterface {

    /**
     * 微信朋友
     */
    public void wxfriend();

    /**
     * 微信朋友圈
     */
    public void wxdynimic();

    /**
     * qq好友
     */
    public void qqfriend();

    /**
     * qq空间
     */
    public void qzone();

    /**
     * weibo
     */
    public void weibo();

    /**
     * 结束
     */
    public void acviveEnd();

    /**
     * 删除
     */
    public void activeDelete();


}
