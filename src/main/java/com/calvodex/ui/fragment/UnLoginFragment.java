/*
 * Inflates the logged-out layout and binds its login row through ButterKnife. Tapping the row
 * starts LoginActivity, and the binding is released when the view is destroyed.
 */
package com.calvodex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvodex.R;
import com.calvodex.ui.LoginActivity;

/**
 * The mine tab while logged out: one row that opens LoginActivity.
 */
public class UnLoginFragment extends BaseFragment {

    @BindView(R.id.action_login_linear)
    LinearLayout actionLoginLinear;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unlogin_fragment, container, false);
        // The Unbinder returned here is kept so that onDestroyView can drop the view references,
        // and each new view gets its own binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bound fields lets the destroyed view be collected while the fragment
        // instance stays alive.
        unbinder.unbind();
    }

    @OnClick(R.id.action_login_linear)
    public void onViewClicked() {
        // Nothing is passed to LoginActivity, and this fragment does not wait for a result.
        startActivity(new Intent(getContext(), LoginActivity.class));
    }
}
