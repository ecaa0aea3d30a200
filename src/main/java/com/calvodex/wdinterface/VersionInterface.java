package com.calvodex.wdinterface;

public interface VersionInterface {// 回调界面

    /**
     * Takes no arguments; all update details stay with the implementer.
     */
    public void update();

}
