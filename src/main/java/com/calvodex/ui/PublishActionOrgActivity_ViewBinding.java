/*
 * Connects the views of a PublishActionOrgActivity layout to that activity's fields and routes
 * clicks on ten of them to its single onViewClicked(View) method, then undoes all of it in unbind.
 * The two-argument constructor looks up each ID under a root view, casts it to the field's type
 * and stores it on the target. For clickable views it also keeps the view in a private field so
 * unbind can later detach the listener. unbind may run only once: it clears the target reference
 * first, nulls every bound field, then removes each stored listener.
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

public class PublishActionOrgActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null by unbind; a null here is how unbind detects that
   * it already ran.
   */
  private PublishActionOrgActivity target;

  /**
   * Each ...ClickView field holds the same view that got a listener, kept apart from the target's
   * fields so unbind can still reach the view after it has nulled those fields.
   */
  private View titleBackClickView;
  private View startTimeClickView;
  private View endTimeClickView;
  private View actionStartClickView;
  private View actionEndClickView;
  private View volunteerClickView;
  private View organizationClickView;
  private View surePublishClickView;
  private View btnAddClickView;
  private View orgLinearClickView;

  @UiThread
  public PublishActionOrgActivity_ViewBinding(PublishActionOrgActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs; otherwise the lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActionOrgActivity_ViewBinding(final PublishActionOrgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the ID is absent, and the quoted
    // description only feeds that error message. The plain View is kept so the listener can be set
    // on it while the field gets the cast result.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    // castView throws when the view is not an ImageView, so a type change in the layout fails here
    // at bind time rather than later.
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClickView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap reaches onViewClicked once. Every listener in this class
    // calls that same method, which must tell the views apart by their ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call; an absent ID or a wrong
    // type throws just as above.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.publishTitle = Utils.findRequiredViewAsType(source, R.id.publish_title, "field 'publishTitle'", EditText.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", EditText.class);
    target.pictureGrid = Utils.findRequiredViewAsType(source, R.id.picture_grid, "field 'pictureGrid'", GridView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onViewClicked'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    startTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onViewClicked'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_start, "field 'actionStart' and method 'onViewClicked'");
    target.actionStart = Utils.castView(view, R.id.action_start, "field 'actionStart'", TextView.class);
    actionStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_end, "field 'actionEnd' and method 'onViewClicked'");
    target.actionEnd = Utils.castView(view, R.id.action_end, "field 'actionEnd'", TextView.class);
    actionEndClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.volunteer, "field 'volunteer' and method 'onViewClicked'");
    target.volunteer = Utils.castView(view, R.id.volunteer, "field 'volunteer'", TextView.class);
    volunteerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.organization, "field 'organization' and method 'onViewClicked'");
    target.organization = Utils.castView(view, R.id.organization, "field 'organization'", TextView.class);
    organizationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.IDcard = Utils.findRequiredViewAsType(source, R.id.IDcard, "field 'IDcard'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.helpObject = Utils.findRequiredViewAsType(source, R.id.help_object, "field 'helpObject'", EditText.class);
    // Like the others, this listener passes the clicked view itself (p0) to onViewClicked, so the
    // activity receives the Button.
    view = Utils.findRequiredView(source, R.id.sure_publish, "field 'surePublish' and method 'onViewClicked'");
    target.surePublish = Utils.castView(view, R.id.sure_publish, "field 'surePublish'", Button.class);
    surePublishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressCode = Utils.findRequiredViewAsType(source, R.id.address_code, "field 'addressCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    btnAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.org_linear, "field 'orgLinear' and method 'onViewClicked'");
    target.orgLinear = Utils.castView(view, R.id.org_linear, "field 'orgLinear'", LinearLayout.class);
    orgLinearClickView = view;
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
    PublishActionOrgActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before anything else is what makes any later unbind call hit the
    // check above.
    this.target = null;

    // Each field is nulled so the activity stops holding the views, and any later use of a field
    // fails with a NullPointerException instead of touching a stale view.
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
    target.addressCode = null;
    target.btnAdd = null;
    target.personName = null;
    target.orgLinear = null;

    // Removing the listeners breaks the link from each view back to the activity, since every
    // listener captured target; the stored view reference is then dropped too.
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    actionStartClickView.setOnClickListener(null);
    actionStartClickView = null;
    actionEndClickView.setOnClickListener(null);
    actionEndClickView = null;
    volunteerClickView.setOnClickListener(null);
    volunteerClickView = null;
    organizationClickView.setOnClickListener(null);
    organizationClickView = null;
    surePublishClickView.setOnClickListener(null);
    surePublishClickView = null;
    btnAddClickView.setOnClickListener(null);
    btnAddClickView = null;
    orgLinearClickView.setOnClickListener(null);
    orgLinearClickView = null;
  }
}
