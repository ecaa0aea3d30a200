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
import com.calvodex.ui.fragment.MyActiviteEndFragment;
import com.calvodex.ui.fragment.MyActiviteExamineFragment;
import com.calvodex.ui.fragment.MyActiviteStartFragment;
import com.calvodex.ui.fragment.MyActiviteUnStartFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's activities in tabs: those published ("join" false) not started, started and ended,
 * with share, delete and end; or those joined ("join" true), the same three and the sign-ups under
 * review, each with its state.
 */
public class MyActiveActivity extends BaseWriteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_tab_page);
        boolean join = getIntent().getBooleanExtra("join", false);
        ((TextView) findViewById(R.id.title_title)).setText(join ? "我参加的活动" : "我发布的活动");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Type 1 gives the rows the share button and with it delete and end; other types show the
        // state of a joined row instead.
        Bundle bundle = new Bundle();
        bundle.putBoolean("join", join);
        bundle.putInt("type", join ? 2 : 1);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (join) {
            fragments.add(new MyActiviteExamineFragment());
            titles.add("报名审核");
        }
        fragments.add(new MyActiviteUnStartFragment());
        titles.add("未开始");
        fragments.add(new MyActiviteStartFragment());
        titles.add("进行中");
        fragments.add(new MyActiviteEndFragment());
        titles.add("已结束");
        for (Fragment fragment : fragments) {
            fragment.setArguments(bundle);
        }
        ActiveViewPageAdapter adapter = new ActiveViewPageAdapter(getSupportFragmentManager());
        adapter.setList(fragments, titles);
        ViewPager viewPager = findViewById(R.id.active_viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(4);
        ((XTabLayout) findViewById(R.id.active_table)).setupWithViewPager(viewPager);
    }
}
