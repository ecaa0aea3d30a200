/*
 * Shows a three-tab pager of application lists for either an activity or an organization, chosen
 * by the isActive intent extra, and lets the user approve or reject entries on the first tab.
 * Every tab's fragment gets the isActive flag and actId through one shared arguments Bundle. The
 * setDeal callbacks agree, unagree and cleanDeal forward to the first fragment and set the
 * iscommit flag. That flag decides whether the header shows the share icon or the commit text, and
 * the page-change listener applies it again whenever the first tab is selected. A static
 * applyActivity reference exposes the live instance and is cleared in onDestroy.
 */
package com.calvodex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.calvodex.R;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.ui.adapter.ActiveViewPageAdapter;
import com.calvodex.ui.dialog.ManageDialog;
import com.calvodex.ui.fragment.AppliedFragment;
import com.calvodex.ui.fragment.AppliedFragment1;
import com.calvodex.ui.fragment.AppliedFragment2;
import com.calvodex.utils.setDeal;

import java.util.ArrayList;
import java.util.List;

public class OrgManageApplyActivity extends BaseWriteActivity implements setDeal{
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.active_table)
    XTabLayout activeTable;
    @BindView(R.id.active_viewPager)
    ViewPager activeViewPager;
    @BindView(R.id.commit_text)
    TextView commitText;
    ActiveViewPageAdapter adapter;
    private List<Fragment> fragments;
    private List<String> title;
    /**
     * True after agree or unagree until cleanDeal; it is read on page selection to restore the
     * header state of the first tab.
     */
    public boolean iscommit = false;
    private boolean isActive = false;
    /**
     * Falls back to -1 when the launching intent carries no actId extra.
     */
    private int actId;
    /**
     * Points at the most recently created instance; onDestroy clears it only if it still refers to
     * this one.
     */
    public static OrgManageApplyActivity applyActivity;
    /**
     * The first tab's fragment; commit, agree, unagree and cleanDeal all act on this fragment and
     * never on the other two.
     */
    AppliedFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_manage);
        ButterKnife.bind(this);
        adapter = new ActiveViewPageAdapter(getSupportFragmentManager());
        title = new ArrayList<>();
        // Three tab labels, paired by index with the three fragments added below.
        title.add("已申请");
        title.add("已通过");
        title.add("未通过");
        applyActivity = this;
        share.setVisibility(View.VISIBLE);
        isActive = getIntent().getBooleanExtra("isActive",false);
        actId = getIntent().getIntExtra("actId",-1);
        if (isActive){
            titleTitle.setText("活动申请管理");
        }else {
            titleTitle.setText("组织申请管理");
        }
        // One Bundle instance is passed to all three fragments as their arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isActive",isActive);
        bundle.putInt("actId",actId);
        fragments = new ArrayList<>();
        fragment = new AppliedFragment();
        fragment.setArguments(bundle);
        AppliedFragment1 fragment1 = new AppliedFragment1();
        fragment1.setArguments(bundle);
        AppliedFragment2 fragment2 = new AppliedFragment2();
        fragment2.setArguments(bundle);
        fragments.add(fragment);
        fragments.add(fragment1);
        fragments.add(fragment2);
        adapter.setList(fragments,title);
        activeViewPager.setAdapter(adapter);
        // The limit of 4 is more than the three pages need, so every page stays created while the
        // user swipes, and the first tab keeps its pending choices.
        activeViewPager.setOffscreenPageLimit(4);
        activeTable.setupWithViewPager(activeViewPager);
        activeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // For example, after agree sets iscommit true, leaving for tab 1 hides both
                // controls, and coming back to tab 0 shows commitText again.
                if (position==0){
                    if (iscommit){
                        share.setVisibility(View.GONE);
                        commitText.setVisibility(View.VISIBLE);
                    }else {
                        share.setVisibility(View.VISIBLE);
                        commitText.setVisibility(View.GONE);
                    }
                }else {
                    // The share and commit controls belong only to the first tab, so every other
                    // tab hides both.
                    share.setVisibility(View.GONE);
                    commitText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have taken the static reference.
        if (applyActivity==this){
            applyActivity = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and the event is still passed on to super.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            OrgManageApplyActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.title_back, R.id.share,R.id.commit_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                OrgManageApplyActivity.this.finish();
                break;
            case R.id.share:
               // Opens the manage dialog, built with this activity and the value 1.
               new ManageDialog(OrgManageApplyActivity.this,1).show();
                break;
            case R.id.commit_text:
                // Commits the pending approve or reject choice through the first fragment.
                fragment.deal();
                break;
        }
    }

    /**
     * Resets the header to the share icon and tells the first fragment to drop its pending
     * choices.
     */
    public void cleanDeal() {
        share.setVisibility(View.VISIBLE);
        commitText.setVisibility(View.GONE);
        fragment.cleanDeal();
        iscommit = false;
    }

    @Override
    public void agree() {
        // The header switches to the commit text and iscommit is set, so page selection keeps that
        // state on tab 0.
        fragment.agree();
        share.setVisibility(View.GONE);
        commitText.setVisibility(View.VISIBLE);
        iscommit = true;
    }

    @Override
    public void unagree() {
        // Same header change as agree, but it forwards to the fragment's ungree method.
        fragment.ungree();
        share.setVisibility(View.GONE);
        commitText.setVisibility(View.VISIBLE);
        iscommit = true;
    }
}
