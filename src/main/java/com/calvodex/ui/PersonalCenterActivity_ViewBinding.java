/*
 * Connects PersonalCenterActivity's annotated fields to the views in its layout, and sends clicks
 * on the back button to onViewClicked through a listener that ignores rapid repeat clicks. The
 * constructor does all lookups in one go, and unbind later clears every bound field and the
 * listener so the activity's views are no longer held.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;
import com.calvodex.utils.CircleImageView;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  private PersonalCenterActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View titleBackView;

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error that includes this description text when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", TextView.class);
    target.personRole = Utils.findRequiredViewAsType(source, R.id.person_role, "field 'personRole'", ImageView.class);
    target.personIndex = Utils.findRequiredViewAsType(source, R.id.person_index, "field 'personIndex'", TextView.class);
    target.personDescribe = Utils.findRequiredViewAsType(source, R.id.person_describe, "field 'personDescribe'", TextView.class);
    target.activeChildRecycle = Utils.findRequiredViewAsType(source, R.id.active_child_recycle, "field 'activeChildRecycle'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", CircleImageView.class);
    target.personTag = Utils.findRequiredViewAsType(source, R.id.person_tag, "field 'personTag'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleTitle = null;
    target.personName = null;
    target.personRole = null;
    target.personIndex = null;
    target.personDescribe = null;
    target.activeChildRecycle = null;
    target.refresh = null;
    target.personImage = null;
    target.personTag = null;

    // Removing the listener frees the reference the anonymous listener holds to the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
