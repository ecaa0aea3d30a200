/*
 * Binds CheckInActivity's views by id and routes their clicks back to it. The constructor looks up
 * each of the thirteen views, casts it to the field's declared type and stores it on the activity.
 * The four clickable views also get a listener that forwards to onViewClicked, and they are kept
 * here so unbind can detach them. unbind clears the activity's fields and those listeners, and it
 * may be called only once.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;

public class CheckInActivity_ViewBinding implements Unbinder {
  private CheckInActivity target;

  private View titleBackClickView;

  private View checkButtonClickView;

  private View checkChooseAddressClickView;

  private View checkResetAddressClickView;

  /**
   * Uses the window's decor view as the root for every lookup, so the layout must be set first, as
   * onCreate does by calling setContentView before ButterKnife.bind.
   */
  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInActivity_ViewBinding(final CheckInActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the given description, if the id is absent from the
    // layout, so dropping one of these views from the layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClickView = view;
    // DebouncingOnClickListener ignores clicks that follow the previous one too quickly, which
    // keeps a rapid double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.activeStart = Utils.findRequiredViewAsType(source, R.id.active_start, "field 'activeStart'", TextView.class);
    target.checkInTime = Utils.findRequiredViewAsType(source, R.id.check_in_time, "field 'checkInTime'", TextView.class);
    target.checkInAddress = Utils.findRequiredViewAsType(source, R.id.check_in_address, "field 'checkInAddress'", TextView.class);
    target.activeEnd = Utils.findRequiredViewAsType(source, R.id.active_end, "field 'activeEnd'", TextView.class);
    target.checkedText = Utils.findRequiredViewAsType(source, R.id.checked_text, "field 'checkedText'", TextView.class);
    target.checkedTime = Utils.findRequiredViewAsType(source, R.id.checked_time, "field 'checkedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_button, "field 'checkButton' and method 'onViewClicked'");
    target.checkButton = Utils.castView(view, R.id.check_button, "field 'checkButton'", LinearLayout.class);
    checkButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_choose_address, "field 'checkChooseAddress' and method 'onViewClicked'");
    target.checkChooseAddress = Utils.castView(view, R.id.check_choose_address, "field 'checkChooseAddress'", TextView.class);
    checkChooseAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkedAddress = Utils.findRequiredViewAsType(source, R.id.checked_address, "field 'checkedAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_reset_address, "field 'checkResetAddress' and method 'onViewClicked'");
    target.checkResetAddress = Utils.castView(view, R.id.check_reset_address, "field 'checkResetAddress'", TextView.class);
    checkResetAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkInLinear = Utils.findRequiredViewAsType(source, R.id.check_in_linear, "field 'checkInLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding on to its views after unbinding.
    target.titleBack = null;
    target.titleTitle = null;
    target.activeStart = null;
    target.checkInTime = null;
    target.checkInAddress = null;
    target.activeEnd = null;
    target.checkedText = null;
    target.checkedTime = null;
    target.checkButton = null;
    target.checkChooseAddress = null;
    target.checkedAddress = null;
    target.checkResetAddress = null;
    target.checkInLinear = null;

    // Detaching the listeners stops the stored views from calling into the activity after
    // unbinding.
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    checkButtonClickView.setOnClickListener(null);
    checkButtonClickView = null;
    checkChooseAddressClickView.setOnClickListener(null);
    checkChooseAddressClickView = null;
    checkResetAddressClickView.setOnClickListener(null);
    checkResetAddressClickView = null;
  }
}
