package com.calvodex.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * The applied page: AppliedFragment2's list for the applicants still waiting, with the check mode
 * in which OrgManageApplyActivity approves or refuses the chosen ones.
 */
public class AppliedFragment extends AppliedFragment2 {

    /**
     * What a commit sends for the chosen applicants: 2 approves, 3 refuses.
     */
    private int deal;

    public AppliedFragment() {
        status = 1;
        empty = "暂无申请人员";
    }

    /**
     * Check mode for approving.
     */
    public void agree() {
        deal = 2;
        adapter.showImage(1);
    }

    /**
     * Check mode for refusing.
     */
    public void ungree() {
        deal = 3;
        adapter.showImage(2);
    }

    /**
     * Sends the chosen applicants; the adapter calls the host's cleanDeal afterwards.
     */
    public void deal() {
        adapter.dealPerson(deal, isActive, actId);
    }

    /**
     * Leaves check mode and reloads the three pages, since the reviewed applicants move between
     * them.
     */
    public void cleanDeal() {
        adapter.hideImage();
        for (Fragment page : getFragmentManager().getFragments()) {
            if (page instanceof AppliedFragment2) {
                ((AppliedFragment2) page).getData();
            }
        }
    }
}
