/*
 * Hosts four activity lists in a swipeable pager with a tab strip, in the order all, help,
 * organisation, person. It also shows the total hours that a child list reports. The instance
 * stores itself in a static field when its view is created, so a child's getData can call setHour.
 * The publish button opens the type chooser only when logged in and the login screen otherwise;
 * search opens the search screen.
 */
package com.calvodex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.calvodex.R;
import com.calvodex.ui.ChooseActionTypeActivity;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.SearchActivityActivity;
import com.calvodex.ui.adapter.ActiveViewPageAdapter;
import com.calvodex.utils.MyPreferencesManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends Fragment {
    @BindView(R.id.active_search)
    ImageView activeSearch;
    @BindView(R.id.active_publish)
    ImageView activePublish;
    @BindView(R.id.active_table)
    XTabLayout activeTable;
    @BindView(R.id.active_viewPager)
    ViewPager activeViewPager;
    @BindView(R.id.support_num)
    TextView supportNum;
    Unbinder unbinder;
    private List<String> title;
    private List<Fragment> fragments;
    ActiveViewPageAdapter adapter;
    /**
     * Points to the most recently created instance. It is set in onCreateView and not reset in
     * onDestroyView, so callers reach whichever instance last built its view.
     */
    public static ActivityFragment fragment;
    ActivityAllFragment allFragment;
    ActivityHelpFragment helpFragment;
    ActivityOrgFragment orgFragment;
    ActivityPersonFragment personFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new ActiveViewPageAdapter(getChildFragmentManager());
        title = new ArrayList<>();
        fragment = this;
        fragments = new ArrayList<>();
        allFragment = new ActivityAllFragment();
        helpFragment = new ActivityHelpFragment();
        orgFragment = new ActivityOrgFragment();
        personFragment = new ActivityPersonFragment();
        fragments.add(allFragment);
        fragments.add(helpFragment);
        fragments.add(orgFragment);
        fragments.add(personFragment);
        title.add("全部");
        title.add("帮扶");
        title.add("组织");
        title.add("个人");
        // Fragments and titles are paired by index, so both lists must keep the same order and
        // length.
        adapter.setList(fragments, title);
        activeViewPager.setAdapter(adapter);
        // A limit of 4 covers every other page from any position, so all four lists are created
        // together and keep their loaded data when tabs change.
        activeViewPager.setOffscreenPageLimit(4);
        activeTable.setupWithViewPager(activeViewPager);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.active_publish, R.id.active_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.active_publish:
                if (MyPreferencesManager.getLogin()) {
                    startActivity(new Intent(getContext(), ChooseActionTypeActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.active_search:
                startActivity(new Intent(getContext(), SearchActivityActivity.class));
                break;
        }
    }

    /**
     * Formats hours as whole days plus a one-decimal remainder. For example, 50 gives 2 days and
     * 2.0 hours, and 48 gives exactly 2 days. Under a day, e.g. 5.5, the BigDecimal is printed as
     * it is, and zero or less clears the text.
     */
    public void setHour(BigDecimal hour) {
        // A null hour, or a view field already nulled by unbind, throws inside this try; the
        // exception is swallowed and the text stays unchanged.
        try {
            if (hour.doubleValue() > 0) {
                if (hour.doubleValue() / 24 >= 1) {
                    int d = (int) (hour.doubleValue() / 24);
                    // The remainder uses double arithmetic, so 25.5 gives 1 day and 1.5 hours.
                    if (hour.doubleValue() % 24 > 0) {
                        DecimalFormat format = new DecimalFormat("0.0");
                        supportNum.setText(d + "天" + format.format(new BigDecimal(hour.doubleValue() % 24).doubleValue()) + "小时");
                    } else {
                        supportNum.setText(d + "天");
                    }
                } else {
                    supportNum.setText(hour + "小时");
                }
            } else {
                supportNum.setText("");
            }
        } catch (Exception e) {

        }

    }
}
