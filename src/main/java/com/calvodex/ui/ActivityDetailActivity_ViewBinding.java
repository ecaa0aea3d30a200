/*
 * Connects an ActivityDetailActivity to its layout. Each view field is found by id and checked
 * against its expected type, and a missing or mistyped view stops the binding with an exception.
 * Five views get debounced click listeners that all forward to target.onViewClicked. unbind
 * reverses all of this: it nulls the fields, detaches the listeners and drops the target, and it
 * may run only once per binding.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;
import com.calvodex.utils.CircleImageView;

public class ActivityDetailActivity_ViewBinding implements Unbinder {
  private ActivityDetailActivity target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewTitleBack;

  private View viewJoinButton;

  private View viewJoinRelative;

  private View viewActionMore;

  private View viewSearchText;

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target) {
    // The decor view is the root for every lookup, so the content view must already be set, or the
    // first findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDetailActivity_ViewBinding(final ActivityDetailActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView throws, and its message includes this description
    // naming the field and the click method.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    // castView throws when the found view is not an ImageView, so a layout change of the view's
    // type fails here rather than later.
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    viewTitleBack = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable posted after the
    // previous click has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners share this method and pass the clicked view, so onViewClicked must
        // tell them apart by v.getId().
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step, with the same
    // exceptions as the two-step form above.
    target.imageDetail = Utils.findRequiredViewAsType(source, R.id.image_detail, "field 'imageDetail'", ImageView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.detailName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", TextView.class);
    target.activeShowTime = Utils.findRequiredViewAsType(source, R.id.active_show_time, "field 'activeShowTime'", TextView.class);
    target.activeType = Utils.findRequiredViewAsType(source, R.id.active_type, "field 'activeType'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.joinTime = Utils.findRequiredViewAsType(source, R.id.join_time, "field 'joinTime'", TextView.class);
    target.activeTime = Utils.findRequiredViewAsType(source, R.id.active_time, "field 'activeTime'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.contentDetail = Utils.findRequiredViewAsType(source, R.id.content_detail, "field 'contentDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.join_button, "field 'joinButton' and method 'onViewClicked'");
    target.joinButton = Utils.castView(view, R.id.join_button, "field 'joinButton'", Button.class);
    viewJoinButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.activeTitle = Utils.findRequiredViewAsType(source, R.id.active_title, "field 'activeTitle'", TextView.class);
    target.activeAddress = Utils.findRequiredViewAsType(source, R.id.active_address, "field 'activeAddress'", TextView.class);
    target.activeAddressSmall = Utils.findRequiredViewAsType(source, R.id.active_address_small, "field 'activeAddressSmall'", TextView.class);
    target.addressLinear = Utils.findRequiredViewAsType(source, R.id.address_linear, "field 'addressLinear'", LinearLayout.class);
    target.orgCount = Utils.findRequiredViewAsType(source, R.id.org_count, "field 'orgCount'", TextView.class);
    target.orgNext = Utils.findRequiredViewAsType(source, R.id.org_next, "field 'orgNext'", ImageView.class);
    // The four avatar slots are fixed views, so this screen can show at most four images of this
    // kind.
    target.firstImage = Utils.findRequiredViewAsType(source, R.id.first_image, "field 'firstImage'", CircleImageView.class);
    target.secondImage = Utils.findRequiredViewAsType(source, R.id.second_image, "field 'secondImage'", CircleImageView.class);
    target.thirdImage = Utils.findRequiredViewAsType(source, R.id.third_image, "field 'thirdImage'", CircleImageView.class);
    target.forthImage = Utils.findRequiredViewAsType(source, R.id.forth_image, "field 'forthImage'", CircleImageView.class);
    // setOnClickListener also makes this RelativeLayout clickable, even if the layout did not
    // declare it so.
    view = Utils.findRequiredView(source, R.id.join_relative, "field 'joinRelative' and method 'onViewClicked'");
    target.joinRelative = Utils.castView(view, R.id.join_relative, "field 'joinRelative'", RelativeLayout.class);
    viewJoinRelative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.objJoin = Utils.findRequiredViewAsType(source, R.id.obj_join, "field 'objJoin'", LinearLayout.class);
    target.helpImage = Utils.findRequiredViewAsType(source, R.id.help_image, "field 'helpImage'", CircleImageView.class);
    target.helpName = Utils.findRequiredViewAsType(source, R.id.help_name, "field 'helpName'", TextView.class);
    target.helpObject = Utils.findRequiredViewAsType(source, R.id.help_object, "field 'helpObject'", LinearLayout.class);
    target.actionName = Utils.findRequiredViewAsType(source, R.id.action_name, "field 'actionName'", TextView.class);
    target.contentDetail1 = Utils.findRequiredViewAsType(source, R.id.content_detail1, "field 'contentDetail1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_more, "field 'actionMore' and method 'onViewClicked'");
    target.actionMore = Utils.castView(view, R.id.action_more, "field 'actionMore'", ImageView.class);
    viewActionMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.comment_recycle, "field 'commentRecycle'", RecyclerView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    // A tap on this EditText goes to onViewClicked as well, through the same debounced path.
    view = Utils.findRequiredView(source, R.id.search_text, "field 'searchText' and method 'onViewClicked'");
    target.searchText = Utils.castView(view, R.id.search_text, "field 'searchText'", EditText.class);
    viewSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commentEditLinear = Utils.findRequiredViewAsType(source, R.id.comment_edit_linear, "field 'commentEditLinear'", LinearLayout.class);
    target.tempScroll = Utils.findRequiredViewAsType(source, R.id.temp_scroll, "field 'tempScroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still null its views.
    ActivityDetailActivity target = this.target;
    // A second unbind throws, so call it exactly once, typically when the activity is destroyed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that runs after unbind must not
    // touch them.
    target.titleBack = null;
    target.imageDetail = null;
    target.userImage = null;
    target.detailName = null;
    target.activeShowTime = null;
    target.activeType = null;
    target.address = null;
    target.joinTime = null;
    target.activeTime = null;
    target.userName = null;
    target.userPhone = null;
    target.contentDetail = null;
    target.joinButton = null;
    target.activeTitle = null;
    target.activeAddress = null;
    target.activeAddressSmall = null;
    target.addressLinear = null;
    target.orgCount = null;
    target.orgNext = null;
    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
    target.forthImage = null;
    target.joinRelative = null;
    target.objJoin = null;
    target.helpImage = null;
    target.helpName = null;
    target.helpObject = null;
    target.actionName = null;
    target.contentDetail1 = null;
    target.actionMore = null;
    target.titleTitle = null;
    target.commentRecycle = null;
    target.commentCount = null;
    target.searchText = null;
    target.commentEditLinear = null;
    target.tempScroll = null;

    // Each anonymous listener holds the target. Clearing the listeners cuts the view-to-activity
    // link, and nulling the fields lets this binding let go of the views.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewJoinButton.setOnClickListener(null);
    viewJoinButton = null;
    viewJoinRelative.setOnClickListener(null);
    viewJoinRelative = null;
    viewActionMore.setOnClickListener(null);
    viewActionMore = null;
    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
  }
}
