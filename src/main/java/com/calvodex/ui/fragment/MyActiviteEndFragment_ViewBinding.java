/*
 * Binds the views of MyActiviteEndFragment: the constructor finds the list and the pull-to-refresh
 * layout in the inflated view and writes them into the fragment's fields, and unbind() sets those
 * fields back to null. Each binding can be unbound once.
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

public class MyActiviteEndFragment_ViewBinding implements Unbinder {
  private MyActiviteEndFragment target;

  @UiThread
  public MyActiviteEndFragment_ViewBinding(MyActiviteEndFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or holds
    // another view type, so a layout mismatch fails here at bind time.
    target.activeChildRecycle = Utils.findRequiredViewAsType(source, R.id.active_child_recycle, "field 'activeChildRecycle'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActiviteEndFragment target = this.target;
    // A null target means unbind already ran, so a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeChildRecycle = null;
    target.refresh = null;
  }
}
