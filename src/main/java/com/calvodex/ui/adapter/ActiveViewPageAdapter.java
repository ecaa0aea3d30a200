/*
 * Serves a ViewPager's pages from two parallel lists set by setList: fragments give the pages and
 * their count, titles give the tab labels at the same index.
 */
package com.calvodex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their tab titles; page i shows fragment i under title i.
 */
public class ActiveViewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public ActiveViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's lists themselves; titles needs at least as many entries as fragments, or
     * getPageTitle throws IndexOutOfBoundsException.
     */
    public void setList(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
