package com.calvodex.utils;

/**
 * Told by AlertDialog when the user confirms signing up for an activity or cancelling it.
 */
public interface setSatus {
    void setJoin();

    void setCancel();
}
