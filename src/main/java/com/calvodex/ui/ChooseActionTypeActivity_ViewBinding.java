/*
 * Connects the annotated fields of ChooseActionTypeActivity to views in its layout and sends
 * clicks on five of them to onViewClicked. The constructor looks up each view by id under a root
 * view, casts it into the field and attaches a debouncing click listener. unbind later clears the
 * fields and detaches those listeners. The binder keeps its own references to the five clickable
 * views, so unbind can still reach them after the activity's fields are nulled.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;

public class ChooseActionTypeActivity_ViewBinding implements Unbinder {
  private ChooseActionTypeActivity target;

  /**
   * Holds a view that got a listener, kept apart from the activity field so unbind can remove that
   * listener.
   */
  private View view2131296845;

  private View view2131296668;

  private View view2131296495;

  private View view2131296676;

  private View view2131296295;

  @UiThread
  public ChooseActionTypeActivity_ViewBinding(ChooseActionTypeActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseActionTypeActivity_ViewBinding(final ChooseActionTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, with the given description in
    // the message. The view is then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    view2131296845 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. Every
    // listener here routes to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title text only needs a field, so it gets no listener and no stored view.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_action, "field 'helpAction' and method 'onViewClicked'");
    target.helpAction = Utils.castView(view, R.id.help_action, "field 'helpAction'", LinearLayout.class);
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.organization_action, "field 'organizationAction' and method 'onViewClicked'");
    target.organizationAction = Utils.castView(view, R.id.organization_action, "field 'organizationAction'", LinearLayout.class);
    view2131296668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_action, "field 'personAction' and method 'onViewClicked'");
    target.personAction = Utils.castView(view, R.id.person_action, "field 'personAction'", LinearLayout.class);
    view2131296676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_step_button, "field 'actionStepButton' and method 'onViewClicked'");
    target.actionStepButton = Utils.castView(view, R.id.action_step_button, "field 'actionStepButton'", Button.class);
    view2131296295 = view;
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
    ChooseActionTypeActivity target = this.target;
    // A second unbind fails here instead of running on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleTitle = null;
    target.helpAction = null;
    target.organizationAction = null;
    target.personAction = null;
    target.actionStepButton = null;

    // Listeners are removed because each one captures the activity through the final target
    // parameter.
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
    view2131296676.setOnClickListener(null);
    view2131296676 = null;
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
  }
}
