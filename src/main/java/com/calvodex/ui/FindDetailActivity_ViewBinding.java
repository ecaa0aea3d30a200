/*
 * Connects FindDetailActivity's view fields to widgets found under a root view, and sends clicks
 * on title_back, good_linear, comment_linear, find_share and image_search to the activity's single
 * onViewClicked method. The constructor does every lookup up front, so a missing or wrongly typed
 * widget fails while binding rather than later. The unbind method reverses this: it nulls the
 * activity's fields and detaches the five listeners, whose views are kept in the view-prefixed
 * fields. One instance serves one activity, and it is made and unbound on the UI thread.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;
import com.calvodex.utils.CircleImageView;

public class FindDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; unbind treats a null value as a sign that it
     * has already run.
     */
    private FindDetailActivity target;
    /**
     * These five fields hold the clickable views (title_back, good_linear, comment_linear,
     * find_share, image_search, in that order), so unbind can remove their listeners without
     * searching the hierarchy again.
     */
    private View view2131296845;
    private View view2131296493;
    private View view2131296406;
    private View view2131296467;
    private View view2131296517;

    @UiThread
    public FindDetailActivity_ViewBinding(FindDetailActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set or
        // every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindDetailActivity_ViewBinding(final FindDetailActivity target, View source) {
        this.target = target;

        View view;
        // Clickable widgets take two steps: findRequiredView returns the plain View that is stored
        // and given a listener, and castView checks it against the field's declared type.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
        target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
        view2131296845 = view;
        // DebouncingOnClickListener filters rapid repeat clicks; every listener here passes the
        // clicked view to onViewClicked, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Widgets that only display data need a single find-and-cast call, because no separate
        // reference to them is kept here.
        target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
        target.circleImg = Utils.findRequiredViewAsType(source, R.id.circle_img, "field 'circleImg'", CircleImageView.class);
        target.nameDetail = Utils.findRequiredViewAsType(source, R.id.name_detail, "field 'nameDetail'", TextView.class);
        target.timeDetail = Utils.findRequiredViewAsType(source, R.id.time_detail, "field 'timeDetail'", TextView.class);
        target.contentDetail = Utils.findRequiredViewAsType(source, R.id.content_detail, "field 'contentDetail'", TextView.class);
        target.imageDetail = Utils.findRequiredViewAsType(source, R.id.image_detail, "field 'imageDetail'", ImageView.class);
        target.typeDetail = Utils.findRequiredViewAsType(source, R.id.type_detail, "field 'typeDetail'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
        target.goodImage = Utils.findRequiredViewAsType(source, R.id.good_image, "field 'goodImage'", ImageView.class);
        target.goodCount = Utils.findRequiredViewAsType(source, R.id.good_count, "field 'goodCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.good_linear, "field 'goodLinear' and method 'onViewClicked'");
        target.goodLinear = Utils.castView(view, R.id.good_linear, "field 'goodLinear'", LinearLayout.class);
        view2131296493 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.comment_linear, "field 'commentLinear' and method 'onViewClicked'");
        target.commentLinear = Utils.castView(view, R.id.comment_linear, "field 'commentLinear'", LinearLayout.class);
        view2131296406 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_share, "field 'findShare' and method 'onViewClicked'");
        target.findShare = Utils.castView(view, R.id.find_share, "field 'findShare'", ImageView.class);
        view2131296467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.comment_recycle, "field 'commentRecycle'", RecyclerView.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.image_search, "field 'imageSearch' and method 'onViewClicked'");
        target.imageSearch = Utils.castView(view, R.id.image_search, "field 'imageSearch'", TextView.class);
        view2131296517 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.commentEditLinear = Utils.findRequiredViewAsType(source, R.id.comment_edit_linear, "field 'commentEditLinear'", LinearLayout.class);
        target.tempScroll = Utils.findRequiredViewAsType(source, R.id.temp_scroll, "field 'tempScroll'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling the field first makes a second unbind call throw instead
        // of clearing again.
        FindDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field lets the views be collected even while the activity object is
        // still referenced.
        target.titleBack = null;
        target.titleTitle = null;
        target.circleImg = null;
        target.nameDetail = null;
        target.timeDetail = null;
        target.contentDetail = null;
        target.imageDetail = null;
        target.typeDetail = null;
        target.recyclerView = null;
        target.recyclerView1 = null;
        target.goodImage = null;
        target.goodCount = null;
        target.goodLinear = null;
        target.commentImage = null;
        target.commentCount = null;
        target.commentLinear = null;
        target.findShare = null;
        target.commentRecycle = null;
        target.searchText = null;
        target.imageSearch = null;
        target.refresh = null;
        target.commentEditLinear = null;
        target.tempScroll = null;

        // Each anonymous listener captured the final target parameter, so removing it drops the
        // reference to the activity that the view was holding.
        view2131296845.setOnClickListener(null);
        view2131296845 = null;
        view2131296493.setOnClickListener(null);
        view2131296493 = null;
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
        view2131296467.setOnClickListener(null);
        view2131296467 = null;
        view2131296517.setOnClickListener(null);
        view2131296517 = null;
    }
}
