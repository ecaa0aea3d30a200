package com.calvodex.ui.fragment;

/**
 * ActivityAllFragment's list for person activities (activeType 1).
 */
public class ActivityPersonFragment extends ActivityAllFragment {
    public ActivityPersonFragment() {
        activeType = 1;
    }
}
