/*
 * Builds a two-tab screen: a list of fragments and a list of tab titles go, in the same order, to
 * ActiveViewPageAdapter on the ViewPager. XTabLayout then takes its tabs from the pager.
 */
package com.calvodex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.calvodex.R;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.ui.adapter.ActiveViewPageAdapter;
import com.calvodex.ui.fragment.OrgRankFragment;
import com.calvodex.ui.fragment.PersonRankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The love rank of persons and of organisations, in two tabs.
 */
public class LoveRankActivity extends BaseWriteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_tab_page);
        ((TextView) findViewById(R.id.title_title)).setText("爱心排行");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PersonRankFragment());
        fragments.add(new OrgRankFragment());
        // Titles match the fragments by index: 0 is the person rank, 1 the organisation rank.
        List<String> titles = new ArrayList<>();
        titles.add("个人");
        titles.add("组织");
        // The adapter takes the fragments and titles together through setList before it is
        // attached to the pager.
        ActiveViewPageAdapter adapter = new ActiveViewPageAdapter(getSupportFragmentManager());
        adapter.setList(fragments, titles);
        ViewPager viewPager = findViewById(R.id.active_viewPager);
        viewPager.setAdapter(adapter);
        ((XTabLayout) findViewById(R.id.active_table)).setupWithViewPager(viewPager);
    }
}
