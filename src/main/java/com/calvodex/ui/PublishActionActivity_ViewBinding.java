/*
 * Looks up the views of a publish-action screen, stores them in fields of PublishActionActivity,
 * and sends clicks on ten of them to the activity's one onViewClicked handler. The two-argument
 * constructor finds each view by id under a source view, casts it to the field's type, and keeps
 * each clickable view in its own field. unbind later uses those fields to remove the listeners.
 * unbind may run only once per binding, because it clears target first and a second call throws.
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
import com.calvodex.utils.CircleImageView;

public class PublishActionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already gone.
   */
  private PublishActionActivity target;

  /**
   * Each of these ten fields holds a view that got a click listener, so unbind can detach it even
   * after the activity's own field is nulled.
   */
  private View titleBackView;
  private View startTimeView;
  private View endTimeView;
  private View actionStartView;
  private View actionEndView;
  private View volunteerView;
  private View organizationView;
  private View surePublishView;
  private View helpLinearView;
  private View addressView;

  @UiThread
  public PublishActionActivity_ViewBinding(PublishActionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActionActivity_ViewBinding(final PublishActionActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the untyped view is kept for the listener and stored below,
    // and the cast copy goes to the activity.
    View view;
    // The description string names the field and method, so a missing id reports what depended on
    // it.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // The debouncing listener drops a repeated tap that arrives before the first is handled, so a
    // double tap does not call onViewClicked twice; the handler gets the clicked view and must
    // tell the sources apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are fetched and cast in one step and are not kept here, because
    // unbind has no listener to remove from them.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.publishTitle = Utils.findRequiredViewAsType(source, R.id.publish_title, "field 'publishTitle'", EditText.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", EditText.class);
    target.pictureGrid = Utils.findRequiredViewAsType(source, R.id.picture_grid, "field 'pictureGrid'", GridView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onViewClicked'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onViewClicked'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_start, "field 'actionStart' and method 'onViewClicked'");
    target.actionStart = Utils.castView(view, R.id.action_start, "field 'actionStart'", TextView.class);
    actionStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_end, "field 'actionEnd' and method 'onViewClicked'");
    target.actionEnd = Utils.castView(view, R.id.action_end, "field 'actionEnd'", TextView.class);
    actionEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.volunteer, "field 'volunteer' and method 'onViewClicked'");
    target.volunteer = Utils.castView(view, R.id.volunteer, "field 'volunteer'", TextView.class);
    volunteerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.organization, "field 'organization' and method 'onViewClicked'");
    target.organization = Utils.castView(view, R.id.organization, "field 'organization'", TextView.class);
    organizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The IDcard field name is written exactly as the activity declares it; renaming it there
    // requires the same change here.
    target.IDcard = Utils.findRequiredViewAsType(source, R.id.IDcard, "field 'IDcard'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.helpObject = Utils.findRequiredViewAsType(source, R.id.help_object, "field 'helpObject'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_publish, "field 'surePublish' and method 'onViewClicked'");
    target.surePublish = Utils.castView(view, R.id.sure_publish, "field 'surePublish'", Button.class);
    surePublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // CircleImageView is the app's own view type; the cast fails if the layout puts a different
    // class at help_image.
    target.helpImage = Utils.findRequiredViewAsType(source, R.id.help_image, "field 'helpImage'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.help_linear, "field 'helpLinear' and method 'onViewClicked'");
    target.helpLinear = Utils.castView(view, R.id.help_linear, "field 'helpLinear'", LinearLayout.class);
    helpLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onViewClicked'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", LinearLayout.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound last but still required, so a missing phone_name id fails only after all earlier
    // fields and listeners are set.
    target.phoneName = Utils.findRequiredViewAsType(source, R.id.phone_name, "field 'phoneName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the activity's views can still be
    // nulled below.
    PublishActionActivity target = this.target;
    // A second call finds target null and throws, which is why unbind must not run twice for one
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other work, so even if a later step throws, a retry reports the bindings
    // as cleared instead of running partway again.
    this.target = null;

    // Nulling all twenty view fields drops the activity's references to the layout, which lets the
    // views be collected once the activity no longer shows them.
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
    target.volunteer = null;
    target.organization = null;
    target.IDcard = null;
    target.phoneNumber = null;
    target.helpObject = null;
    target.surePublish = null;
    target.helpImage = null;
    target.helpLinear = null;
    target.address = null;
    target.phoneName = null;

    // Removing each listener breaks the link from the view back to target through the anonymous
    // listener; the ten calls match the ten views given listeners in the constructor.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    actionStartView.setOnClickListener(null);
    actionStartView = null;
    actionEndView.setOnClickListener(null);
    actionEndView = null;
    volunteerView.setOnClickListener(null);
    volunteerView = null;
    organizationView.setOnClickListener(null);
    organizationView = null;
    surePublishView.setOnClickListener(null);
    surePublishView = null;
    helpLinearView.setOnClickListener(null);
    helpLinearView = null;
    addressView.setOnClickListener(null);
    addressView = null;
  }
}
