/*
 * Binds SureDialog's message text and two buttons by id from a source view, and nulls them again
 * in unbind. The one-argument constructor uses the dialog window's decor view as the source, so
 * the content view must already be set.
 */
package com.calvodex.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.R;

public class SureDialog_ViewBinding implements Unbinder {
  private SureDialog target;

  @UiThread
  public SureDialog_ViewBinding(SureDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SureDialog_ViewBinding(SureDialog target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is of
    // another type.
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txtMsg'", TextView.class);
    target.btnNeg = Utils.findRequiredViewAsType(source, R.id.btn_neg, "field 'btnNeg'", Button.class);
    target.btnPos = Utils.findRequiredViewAsType(source, R.id.btn_pos, "field 'btnPos'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SureDialog target = this.target;
    // The target is cleared first, so a second unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMsg = null;
    target.btnNeg = null;
    target.btnPos = null;
  }
}
