/*
 * Gives subclasses a NetWorkDialog they can show and hide, plus the same EventBus register and
 * unregister helpers with the same cache and sticky-event clearing.
 */
package com.calvodex.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.calvodex.utils.NetWorkDialog;
import com.calvodex.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class BaseWriteActivity extends AppCompatActivity {

    private NetWorkDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog only exists from here on, so showDialog or hideDialog called before onCreate
        // hits a null field.
        dialog = new NetWorkDialog(this);
        NetworkUtil.isNetworkAvailable(this);
    }

    protected void showDialog() {
        dialog.show();
    }

    protected void hideDialog() {
        dialog.dismiss();
    }

    protected void registerEvent() {
        EventBus.getDefault().register(this);
        EventBus.getDefault().clearCaches();
    }

    protected void unregisterEvent() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
