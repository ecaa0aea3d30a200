/*
 * Finds each view the organization detail screen needs inside a source view and stores it into the
 * matching field of an OrgDetailActivity. It also attaches click handlers to nine of those views,
 * and every handler calls the activity's single onViewClicked method. The constructor must run on
 * the UI thread after the layout exists, because each lookup is required and Butter Knife's Utils
 * throws an IllegalStateException when an id is missing or the view has another type. The binding
 * keeps its own references to the clicked views so unbind can detach their listeners after it has
 * nulled the target's fields; unbind may be called only once.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;
import com.calvodex.utils.CircleImageView;

public class OrgDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the binding as already
   * cleared.
   */
  private OrgDetailActivity target;

  /**
   * Each ClickView field keeps the exact view that got a listener, apart from the target's field,
   * because unbind nulls the target fields before it removes the listeners.
   */
  private View titleBackClickView;

  private View lookAllClickView;

  private View joinButtonClickView;

  private View detailMoreClickView;

  private View orgFindLinearClickView;

  private View goodLinearClickView;

  private View commentLinearClickView;

  private View findShareClickView;

  private View searchTextClickView;

  @UiThread
  public OrgDetailActivity_ViewBinding(OrgDetailActivity target) {
    // Binds against the window's decor view, so setContentView must already have run or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgDetailActivity_ViewBinding(final OrgDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable widget: the view is found untyped once so that the same instance
    // is cast into the target field and then given a listener.
    View view;
    // The description string is only used in the exception message if R.id.title_back is absent
    // from the source tree.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClickView = view;
    // DebouncingOnClickListener swallows further clicks until the main thread re-enables it, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this same method, so the activity must tell them apart
        // by view id.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call, since no separate
    // reference is needed for unbind.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.detailImage = Utils.findRequiredViewAsType(source, R.id.detail_image, "field 'detailImage'", CircleImageView.class);
    target.detailName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", TextView.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", TextView.class);
    target.orgIndex = Utils.findRequiredViewAsType(source, R.id.org_index, "field 'orgIndex'", TextView.class);
    target.orgPerson = Utils.findRequiredViewAsType(source, R.id.org_person, "field 'orgPerson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.look_all, "field 'lookAll' and method 'onViewClicked'");
    target.lookAll = Utils.castView(view, R.id.look_all, "field 'lookAll'", TextView.class);
    lookAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.findPic = Utils.findRequiredViewAsType(source, R.id.find_pic, "field 'findPic'", CircleImageView.class);
    target.findName = Utils.findRequiredViewAsType(source, R.id.find_name, "field 'findName'", TextView.class);
    target.findTime = Utils.findRequiredViewAsType(source, R.id.find_time, "field 'findTime'", TextView.class);
    target.contentFind = Utils.findRequiredViewAsType(source, R.id.content_find, "field 'contentFind'", TextView.class);
    target.findImage = Utils.findRequiredViewAsType(source, R.id.find_image, "field 'findImage'", ImageView.class);
    // Two separate RecyclerViews are bound here, under the ids recyclerView and recyclerView1.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.findTopic = Utils.findRequiredViewAsType(source, R.id.find_topic, "field 'findTopic'", TextView.class);
    // The join button follows the same pattern: it is cast into its field, remembered for unbind,
    // and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.join_button, "field 'joinButton' and method 'onViewClicked'");
    target.joinButton = Utils.castView(view, R.id.join_button, "field 'joinButton'", Button.class);
    joinButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_more, "field 'detailMore' and method 'onViewClicked'");
    target.detailMore = Utils.castView(view, R.id.detail_more, "field 'detailMore'", ImageView.class);
    detailMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.detailContentMore = Utils.findRequiredViewAsType(source, R.id.detail_content_more, "field 'detailContentMore'", TextView.class);
    // A LinearLayout container is itself the click target here, so taps anywhere inside it that
    // children do not consume reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.org_find_linear, "field 'orgFindLinear' and method 'onViewClicked'");
    target.orgFindLinear = Utils.castView(view, R.id.org_find_linear, "field 'orgFindLinear'", LinearLayout.class);
    orgFindLinearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodImage = Utils.findRequiredViewAsType(source, R.id.good_image, "field 'goodImage'", ImageView.class);
    target.goodCount = Utils.findRequiredViewAsType(source, R.id.good_count, "field 'goodCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.good_linear, "field 'goodLinear' and method 'onViewClicked'");
    target.goodLinear = Utils.castView(view, R.id.good_linear, "field 'goodLinear'", LinearLayout.class);
    goodLinearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.commentCount1 = Utils.findRequiredViewAsType(source, R.id.comment_count1, "field 'commentCount1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_linear, "field 'commentLinear' and method 'onViewClicked'");
    target.commentLinear = Utils.castView(view, R.id.comment_linear, "field 'commentLinear'", LinearLayout.class);
    commentLinearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_share, "field 'findShare' and method 'onViewClicked'");
    target.findShare = Utils.castView(view, R.id.find_share, "field 'findShare'", ImageView.class);
    findShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orgLinear = Utils.findRequiredViewAsType(source, R.id.org_linear, "field 'orgLinear'", LinearLayout.class);
    target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.comment_recycle, "field 'commentRecycle'", RecyclerView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_text, "field 'searchText' and method 'onViewClicked'");
    // The search field is bound as an EditText but is wired like the buttons, so a tap on it also
    // goes to onViewClicked.
    target.searchText = Utils.castView(view, R.id.search_text, "field 'searchText'", EditText.class);
    searchTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last required lookup; if it fails, the fields assigned above stay set on the target, because
    // the constructor throws before it returns.
    target.tempScroll = Utils.findRequiredViewAsType(source, R.id.temp_scroll, "field 'tempScroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgDetailActivity target = this.target;
    // A second call finds target already null and throws instead of running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree so it is not reached
    // through the activity after unbinding.
    target.titleBack = null;
    target.titleTitle = null;
    target.detailImage = null;
    target.detailName = null;
    target.detailContent = null;
    target.orgIndex = null;
    target.orgPerson = null;
    target.lookAll = null;
    target.findPic = null;
    target.findName = null;
    target.findTime = null;
    target.contentFind = null;
    target.findImage = null;
    target.recyclerView = null;
    target.recyclerView1 = null;
    target.findTopic = null;
    target.joinButton = null;
    target.detailMore = null;
    target.detailContentMore = null;
    target.orgFindLinear = null;
    target.goodImage = null;
    target.goodCount = null;
    target.goodLinear = null;
    target.commentImage = null;
    target.commentCount1 = null;
    target.commentLinear = null;
    target.findShare = null;
    target.orgLinear = null;
    target.commentRecycle = null;
    target.commentCount = null;
    target.searchText = null;
    target.tempScroll = null;

    // Listeners are removed through the saved ClickView references because the target fields are
    // already null; all nine were set in the constructor, so none is null here on the first call.
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    lookAllClickView.setOnClickListener(null);
    lookAllClickView = null;
    joinButtonClickView.setOnClickListener(null);
    joinButtonClickView = null;
    detailMoreClickView.setOnClickListener(null);
    detailMoreClickView = null;
    orgFindLinearClickView.setOnClickListener(null);
    orgFindLinearClickView = null;
    goodLinearClickView.setOnClickListener(null);
    goodLinearClickView = null;
    commentLinearClickView.setOnClickListener(null);
    commentLinearClickView = null;
    findShareClickView.setOnClickListener(null);
    findShareClickView = null;
    searchTextClickView.setOnClickListener(null);
    searchTextClickView = null;
  }
}
