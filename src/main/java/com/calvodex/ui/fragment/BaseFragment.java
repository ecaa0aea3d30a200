/*
 * Base for these fragments: it holds one progress dialog for showDialog and hideDialog, and wraps
 * registering with and unregistering from the default EventBus.
 */
package com.calvodex.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.calvodex.utils.NetWorkDialog;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    private NetWorkDialog dialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so showDialog and hideDialog work only after onCreate has run.
        dialog = new NetWorkDialog(getActivity());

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
    }
}
