/*
 * Binds FindFragment's four views from the inflated layout and sends publish_image clicks to
 * onViewClicked; unbind reverses each step. ButterKnife.bind in FindFragment returns an instance
 * of it as the fragment's Unbinder.
 */
package com.calvodex.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Keeps the clicked view so unbind can remove its listener after the target's fields are
   * cleared.
   */
  private View view2131296712;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout, naming the field in the message.
    target.activeChildRecycle = Utils.findRequiredViewAsType(source, R.id.active_child_recycle, "field 'activeChildRecycle'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.publish_image, "field 'publishImage' and method 'onViewClicked'");
    target.publishImage = Utils.castView(view, R.id.publish_image, "field 'publishImage'", ImageView.class);
    view2131296712 = view;
    // Debounced, so rapid repeated taps do not each open the publish screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.supportNum = Utils.findRequiredViewAsType(source, R.id.support_num, "field 'supportNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeChildRecycle = null;
    target.refresh = null;
    target.publishImage = null;
    target.supportNum = null;

    view2131296712.setOnClickListener(null);
    view2131296712 = null;
  }
}
