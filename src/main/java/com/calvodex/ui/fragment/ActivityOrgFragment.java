package com.calvodex.ui.fragment;

/**
 * ActivityAllFragment's list for organisation activities (activeType 2).
 */
public class ActivityOrgFragment extends ActivityAllFragment {
    public ActivityOrgFragment() {
        activeType = 2;
    }
}
