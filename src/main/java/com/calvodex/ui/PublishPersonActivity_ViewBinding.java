/*
 * Connects PublishPersonActivity's annotated view fields and its click handler to the views under
 * a root view. The constructor looks up each required view and stores it on the target. For the
 * seven clickable ids, it also keeps the view in a field and attaches a debouncing listener that
 * forwards to onViewClicked, which switches on the view id. unbind reverses this: it nulls the
 * target's view fields and removes each stored listener, and it throws if called a second time.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;

public class PublishPersonActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings are already cleared.
   */
  private PublishPersonActivity target;

  /**
   * Each of the seven view fields keeps one clickable view so that unbind can remove its listener;
   * this one holds title_back.
   */
  private View view2131296845;

  private View view2131296809;

  private View view2131296452;

  private View view2131296294;

  private View view2131296283;

  private View view2131296819;

  private View view2131296677;

  @UiThread
  public PublishPersonActivity_ViewBinding(PublishPersonActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishPersonActivity_ViewBinding(final PublishPersonActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field and method in this description if the
    // id is not found under the root.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    view2131296845 = view;
    // The debouncing listener drops a repeat click that arrives while one is already being
    // handled, then forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only looked up, type-checked and assigned.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.publishTitle = Utils.findRequiredViewAsType(source, R.id.publish_title, "field 'publishTitle'", EditText.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", EditText.class);
    target.pictureGrid = Utils.findRequiredViewAsType(source, R.id.picture_grid, "field 'pictureGrid'", GridView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onViewClicked'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    view2131296809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onViewClicked'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_start, "field 'actionStart' and method 'onViewClicked'");
    target.actionStart = Utils.castView(view, R.id.action_start, "field 'actionStart'", TextView.class);
    view2131296294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_end, "field 'actionEnd' and method 'onViewClicked'");
    target.actionEnd = Utils.castView(view, R.id.action_end, "field 'actionEnd'", TextView.class);
    view2131296283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_publish, "field 'surePublish' and method 'onViewClicked'");
    target.surePublish = Utils.castView(view, R.id.sure_publish, "field 'surePublish'", Button.class);
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressCode = Utils.findRequiredViewAsType(source, R.id.address_code, "field 'addressCode'", ImageView.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.person_address, "field 'personAddress' and method 'onViewClicked'");
    target.personAddress = Utils.castView(view, R.id.person_address, "field 'personAddress'", LinearLayout.class);
    view2131296677 = view;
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
    PublishPersonActivity target = this.target;
    // Nulling target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleTitle = null;
    target.publishTitle = null;
    target.describe = null;
    target.pictureGrid = null;
    target.position = null;
    target.startTime = null;
    target.endTime = null;
    target.actionStart = null;
    target.actionEnd = null;
    target.phoneNumber = null;
    target.surePublish = null;
    target.addressCode = null;
    target.personName = null;
    target.personAddress = null;

    // Removing the listeners stops these views from keeping the activity referenced through the
    // anonymous classes.
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296294.setOnClickListener(null);
    view2131296294 = null;
    view2131296283.setOnClickListener(null);
    view2131296283 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
  }
}
