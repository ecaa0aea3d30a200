/*
 * Shows a list of images as swipeable pages and keeps a "current/total" counter in the title in
 * step with the visible page. The launching intent supplies the image paths, the starting index
 * and a TYPE flag. The paths go to ImageBrowseAdapter inside a ViewPager. The back key, the title
 * back button and the adapter's close() callback all end in exit(), which finishes the activity.
 * ButterKnife binds the views in onCreate, so binding must happen before any field below is
 * touched.
 */
package com.calvodex.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvodex.R;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.ui.adapter.ImageBrowseAdapter;

import java.util.List;

public class ImagePageActivity extends BaseWriteActivity implements ImageBrowseAdapter.Finishact {

    @BindView(R.id.ViewPager)
    ViewPager mViewPager;
    PagerAdapter adapter;
    List<String> IMGList;
    int position;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    boolean type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_page);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The "pathlist" extra must be present, because IMGList.size() is called further down
        // without a null check.
        IMGList = intent.getStringArrayListExtra("pathlist");
        position = intent.getIntExtra("number", 0);
        type = intent.getBooleanExtra("TYPE", true);
        adapter = new ImageBrowseAdapter(this, IMGList);
        // Keeps two pages on each side of the current one alive, so neighbouring images stay
        // loaded while the user swipes.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
        // position + 1 is added as numbers before string concatenation because evaluation runs
        // left to right; opening index 0 of 5 paths shows "1/5".
        titleTitle.setText(position + 1 + "/" + IMGList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This parameter shadows the field, so the field keeps the starting index while
                // the title follows the selected page.
                titleTitle.setText(position + 1 + "/" + IMGList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exit() instead of the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    public void exit() {
        finish();

    }
    /**
     * The generated binding calls this overload and then the no-argument one on the same tap, so
     * exit() runs twice per tap.
     */
    @OnClick(R.id.title_back)

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                exit();
                break;
        }
    }
    /**
     * Callback from ImageBrowseAdapter.Finishact, which lets the adapter close the viewer.
     */
    @Override
    public void close() {
        exit();
    }
    @OnClick({R.id.title_back})
    public void onViewClicked() {
        exit();
    }
}
