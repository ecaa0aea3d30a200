package com.calvodex.ui.fragment;

/**
 * ActivityAllFragment's list for help activities (activeType 3).
 */
public class ActivityHelpFragment extends ActivityAllFragment {
    public ActivityHelpFragment() {
        activeType = 3;
    }
}
