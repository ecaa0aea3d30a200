/*
 * Runs once on the fragment's root view: it stores the search and publish icons, the tab layout,
 * the view pager and the count text in the fragment, and keeps the two icons in its own fields.
 * unbind must follow the constructor and run only once; it clears the fragment's fields first and
 * then detaches the two listeners through the kept views.
 */
package com.calvodex.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.calvodex.R;

/**
 * Connects ActivityFragment's fields to views in the layout and sends active_search and
 * active_publish clicks to onViewClicked. unbind reverses both.
 */
public class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  /**
   * The two kept views exist only for unbind's listener removal, which happens after the
   * fragment's own fields are already null.
   */
  private View viewActiveSearch;

  private View viewActivePublish;

  @UiThread
  public ActivityFragment_ViewBinding(final ActivityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time with this description if active_search is absent, and
    // castView fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.active_search, "field 'activeSearch' and method 'onViewClicked'");
    target.activeSearch = Utils.castView(view, R.id.active_search, "field 'activeSearch'", ImageView.class);
    viewActiveSearch = view;
    // Both listeners share onViewClicked, which tells them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_publish, "field 'activePublish' and method 'onViewClicked'");
    target.activePublish = Utils.castView(view, R.id.active_publish, "field 'activePublish'", ImageView.class);
    viewActivePublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tabs, pager and count text get no listeners here, so unbind only nulls them.
    target.activeTable = Utils.findRequiredViewAsType(source, R.id.active_table, "field 'activeTable'", XTabLayout.class);
    target.activeViewPager = Utils.findRequiredViewAsType(source, R.id.active_viewPager, "field 'activeViewPager'", ViewPager.class);
    target.supportNum = Utils.findRequiredViewAsType(source, R.id.support_num, "field 'supportNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    target.activeSearch = null;
    target.activePublish = null;
    target.activeTable = null;
    target.activeViewPager = null;
    target.supportNum = null;

    // Detaching the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    viewActiveSearch.setOnClickListener(null);
    viewActiveSearch = null;
    viewActivePublish.setOnClickListener(null);
    viewActivePublish = null;
  }
}
