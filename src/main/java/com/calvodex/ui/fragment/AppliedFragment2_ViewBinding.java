/*
 * Puts AppliedFragment2's recycler view and refresh layout into its fields from the given root
 * view, and nulls both again on unbind.
 */
package com.calvodex.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.R;

/**
 * Binds AppliedFragment2's list and refresh layout. AppliedFragment and AppliedFragment1 bind no
 * views of their own, so ButterKnife binds them through this class too.
 */
public class AppliedFragment2_ViewBinding implements Unbinder {
  private AppliedFragment2 target;

  @UiThread
  public AppliedFragment2_ViewBinding(AppliedFragment2 target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or the view has another
    // type, and every fragment bound through this class inherits that requirement.
    target.activeChildRecycle = Utils.findRequiredViewAsType(source, R.id.active_child_recycle, "field 'activeChildRecycle'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppliedFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first means a second unbind throws instead of repeating.
    this.target = null;

    target.activeChildRecycle = null;
    target.refresh = null;
  }
}
