/*
 * Wires the activity's views in a fixed order: each view is looked up under the source root by id,
 * cast to its field's type and stored in the activity, and the two clickable ones also get a
 * listener. Both listeners call the same onViewClicked, which gets the tapped view and must tell
 * the two apart by its id. Binding must run after the layout is set, since every lookup is
 * required. Fields and listeners last until unbind, which may be called once only.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;
import com.calvodex.utils.CircleImageView;

/**
 * Fills the view fields of CommentDetailActivity and sends title_back and image_search clicks to
 * onViewClicked. unbind undoes both.
 */
public class CommentDetailActivity_ViewBinding implements Unbinder {
  private CommentDetailActivity target;

  /**
   * Kept so unbind can remove the listener; nulling the activity's field alone would leave the
   * view holding it.
   */
  private View viewTitleBack;

  private View viewImageSearch;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // The decor view is the window's root, so every view of the content layout is found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    viewTitleBack = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_search, "field 'imageSearch' and method 'onViewClicked'");
    target.imageSearch = Utils.castView(view, R.id.image_search, "field 'imageSearch'", TextView.class);
    viewImageSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.comment_recycle, "field 'commentRecycle'", RecyclerView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", CircleImageView.class);
    target.commentName = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'commentName'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentDescribe = Utils.findRequiredViewAsType(source, R.id.comment_describe, "field 'commentDescribe'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // this.target is nulled before the fields are, so a second unbind sees null and fails here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleTitle = null;
    target.imageSearch = null;
    target.searchText = null;
    target.commentRecycle = null;
    target.commentImage = null;
    target.commentName = null;
    target.commentTime = null;
    target.commentDescribe = null;
    target.commentCount = null;
    target.refresh = null;

    // Listeners are removed because each anonymous listener holds the activity, which would
    // otherwise stay reachable from its views.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewImageSearch.setOnClickListener(null);
    viewImageSearch = null;
  }
}
