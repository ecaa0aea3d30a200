package com.calvodex.ui.fragment;

/**
 * The passed page: AppliedFragment2's list for the approved applicants.
 */
public class AppliedFragment1 extends AppliedFragment2 {

    public AppliedFragment1() {
        status = 2;
        empty = "暂无已通过人员";
    }
}
