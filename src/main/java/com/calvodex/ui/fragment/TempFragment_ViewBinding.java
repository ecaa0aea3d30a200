/*
 * Connects TempFragment's twelve view fields to the views found by resource id in a given root,
 * and later clears them. The constructor looks up each id with findRequiredViewAsType, which
 * throws if the view is absent or of the wrong type and names the field in the message. unbind
 * nulls every field and then its own target, so a second call throws IllegalStateException; each
 * binding can be released once only.
 */
package com.calvodex.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.R;
import com.youth.banner.Banner;

public class TempFragment_ViewBinding implements Unbinder {
  private TempFragment target;

  @UiThread
  public TempFragment_ViewBinding(TempFragment target, View source) {
    this.target = target;

    target.tempRecycle = Utils.findRequiredViewAsType(source, R.id.temp_recycle, "field 'tempRecycle'", RecyclerView.class);
    target.tempRefresh = Utils.findRequiredViewAsType(source, R.id.temp_refresh, "field 'tempRefresh'", SwipeRefreshLayout.class);
    target.volunteerCount = Utils.findRequiredViewAsType(source, R.id.volunteer_count, "field 'volunteerCount'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.bannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'bannerTitle'", TextView.class);
    target.bannerNumber = Utils.findRequiredViewAsType(source, R.id.banner_number, "field 'bannerNumber'", TextView.class);
    target.actionLinear = Utils.findRequiredViewAsType(source, R.id.action_linear, "field 'actionLinear'", LinearLayout.class);
    target.publishLinear = Utils.findRequiredViewAsType(source, R.id.publish_linear, "field 'publishLinear'", LinearLayout.class);
    target.joinLinear = Utils.findRequiredViewAsType(source, R.id.join_linear, "field 'joinLinear'", LinearLayout.class);
    target.setLinear = Utils.findRequiredViewAsType(source, R.id.set_linear, "field 'setLinear'", LinearLayout.class);
    target.newsImage = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'newsImage'", ImageView.class);
    target.tempScroll = Utils.findRequiredViewAsType(source, R.id.temp_scroll, "field 'tempScroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempFragment target = this.target;
    // A null target means unbind has already run, because this.target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to its views. Code that runs later,
    // such as TempFragment's network callbacks, must check that the view still exists before
    // touching them.
    target.tempRecycle = null;
    target.tempRefresh = null;
    target.volunteerCount = null;
    target.banner = null;
    target.bannerTitle = null;
    target.bannerNumber = null;
    target.actionLinear = null;
    target.publishLinear = null;
    target.joinLinear = null;
    target.setLinear = null;
    target.newsImage = null;
    target.tempScroll = null;
  }
}
