/*
 * Binds the views of the application management screen into fields of OrgManageApplyActivity and
 * sends clicks on the back icon, share icon and commit text to its onViewClicked. It must be
 * created after the layout is set, since every lookup is required and throws if the id is missing.
 * unbind nulls the six fields, detaches the three listeners and throws if called a second time.
 */
package com.calvodex.ui;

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

public class OrgManageApplyActivity_ViewBinding implements Unbinder {
  /**
   * A null target means unbind has already run.
   */
  private OrgManageApplyActivity target;

  /**
   * These three references let unbind remove the listeners after the activity's fields have been
   * nulled.
   */
  private View titleBackClickView;

  private View shareClickView;

  private View commitTextClickView;

  @UiThread
  public OrgManageApplyActivity_ViewBinding(OrgManageApplyActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgManageApplyActivity_ViewBinding(final OrgManageApplyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClickView = view;
    // The debouncing listener lets only one rapid click through, so one quick double tap on back
    // does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activeTable = Utils.findRequiredViewAsType(source, R.id.active_table, "field 'activeTable'", XTabLayout.class);
    target.activeViewPager = Utils.findRequiredViewAsType(source, R.id.active_viewPager, "field 'activeViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.commit_text, "field 'commitText' and method 'onViewClicked'");
    // commitText is bound and wired even while it is hidden; visibility is handled by the
    // activity.
    target.commitText = Utils.castView(view, R.id.commit_text, "field 'commitText'", TextView.class);
    commitTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgManageApplyActivity target = this.target;
    // Throws on a second call rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleTitle = null;
    target.share = null;
    target.activeTable = null;
    target.activeViewPager = null;
    target.commitText = null;

    // Detaches through the saved views, since target.titleBack and the other fields were just set
    // to null.
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    commitTextClickView.setOnClickListener(null);
    commitTextClickView = null;
  }
}
