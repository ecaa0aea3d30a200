/*
 * Binds UnLoginFragment's actionLoginLinear to the view with that id and routes its clicks to
 * onViewClicked through a debouncing listener. unbind clears the field and removes the click
 * listener, and it can run only once per binding.
 */
package com.calvodex.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;

public class UnLoginFragment_ViewBinding implements Unbinder {
  private UnLoginFragment target;

  private View actionLoginView;

  @UiThread
  public UnLoginFragment_ViewBinding(final UnLoginFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_login_linear, "field 'actionLoginLinear' and method 'onViewClicked'");
    target.actionLoginLinear = Utils.castView(view, R.id.action_login_linear, "field 'actionLoginLinear'", LinearLayout.class);
    // The raw view is kept so unbind can remove its click listener after the field has been
    // nulled.
    actionLoginView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so onViewClicked is not fired twice in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionLoginLinear = null;

    actionLoginView.setOnClickListener(null);
    actionLoginView = null;
  }
}
