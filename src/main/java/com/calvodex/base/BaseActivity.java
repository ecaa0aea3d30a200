/*
 * Sets up every activity based on it: onCreate calls NetworkUtil.isNetworkAvailable and then lets
 * the layout extend under a see-through status bar. Subclasses get a pair of helpers for joining
 * and leaving the default EventBus.
 */
package com.calvodex.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calvodex.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtil.isNetworkAvailable(this);
        fullScreen(this);
    }

    /**
     * On API 21 and up the layout runs under the status bar. On API 19–20 the status bar is only
     * marked translucent. Below 19 the window is left unchanged.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // setStatusBarColor only has an effect when the window draws its own system bar
                // backgrounds.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // A transparent bar lets the content drawn behind it show through.
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // OR-ing keeps the flags already set, and setAttributes must be called for the
                // change to apply.
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    protected void registerEvent() {
        // EventBus throws if this object is already registered, so pair each call with
        // unregisterEvent.
        EventBus.getDefault().register(this);
        EventBus.getDefault().clearCaches();
    }

    protected void unregisterEvent() {
        EventBus.getDefault().unregister(this);
        // Sticky events are dropped for all subscribers, not only this one.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
