package com.calvodex.utils;

/**
 * The host of ManageDialog: what approving and refusing do there.
 */
public interface setDeal {

    void agree();

    void unagree();
}
