/*
 * Declares one no-argument success callback that implementers receive.
 */
package com.calvodex.wdinterface;

/**
 * 活动界面的回调
 */
public interface DealAcitve {// 活动回调接口

    public void success();

}
