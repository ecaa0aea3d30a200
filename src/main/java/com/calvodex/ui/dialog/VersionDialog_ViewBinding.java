/*
 * Binds a VersionDialog's message text, background layout and two buttons from a source view. Both
 * button clicks are routed to the dialog's onViewClicked through debouncing listeners. The button
 * views are kept in fields so unbind can detach those listeners after nulling the dialog's fields.
 * unbind may run only once, because a second call finds the target cleared and throws.
 */
package com.calvodex.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;

public class VersionDialog_ViewBinding implements Unbinder {
  private VersionDialog target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View btnNegView;
  private View btnPosView;

  @UiThread
  public VersionDialog_ViewBinding(VersionDialog target, View source) {
    this.target = target;

    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txtMsg'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_neg, "field 'btnNeg' and method 'onViewClicked'");
    target.btnNeg = Utils.castView(view, R.id.btn_neg, "field 'btnNeg'", Button.class);
    btnNegView = view;
    // The debouncing listener drops a click that comes while an earlier one is still being
    // handled, so a fast double tap reaches onViewClicked once. Both buttons pass the clicked
    // view, so the shared handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pos, "field 'btnPos' and method 'onViewClicked'");
    target.btnPos = Utils.castView(view, R.id.btn_pos, "field 'btnPos'", Button.class);
    btnPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lLayoutBg = Utils.findRequiredViewAsType(source, R.id.lLayout_bg, "field 'lLayoutBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMsg = null;
    target.btnNeg = null;
    target.btnPos = null;
    target.lLayoutBg = null;

    // Detaching the listeners stops a later tap from calling into a dialog whose view fields are
    // now null.
    btnNegView.setOnClickListener(null);
    btnNegView = null;
    btnPosView.setOnClickListener(null);
    btnPosView = null;
  }
}
