/*
 * Wires ImagePageActivity's fields to views in its layout and sends taps on the back button to
 * both onViewClicked overloads. unbind() undoes the wiring. The one-argument constructor searches
 * the activity's window decor view, so it must run after setContentView.
 */
package com.calvodex.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;

public class ImagePageActivity_ViewBinding implements Unbinder {
  private ImagePageActivity target;

  private View titleBackView;

  @UiThread
  public ImagePageActivity_ViewBinding(ImagePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePageActivity_ViewBinding(final ImagePageActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.ViewPager, "field 'mViewPager'", ViewPager.class);
    // Throws if the id is missing from the layout; the message names the field and both methods so
    // the failure points at what needs the view.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack', method 'onViewClicked', and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The View overload runs first, then the no-argument one.
        target.onViewClicked(v);
        target.onViewClicked();
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePageActivity target = this.target;
    // target is cleared before the fields, so a second unbind() fails here instead of nulling
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.titleBack = null;
    target.titleTitle = null;

    // Dropping the listener also drops the anonymous class's reference to the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
