/*
 * Fills JoinOrgActivity's view fields and click handling from the given root. The constructor
 * looks up each view by id, casts it to the field's type and stores it; each of the four clickable
 * views also gets a listener calling onViewClicked with the tapped view and is kept in its own
 * field here. unbind clears all nine activity fields and then the four listeners, and fails if
 * called a second time. Binding must follow the layout being set, because every lookup is required
 * and throws when its id is absent.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * Binds JoinOrgActivity's title, area picker, search box and list, and routes the four clickable
 * views to onViewClicked.
 */
public class JoinOrgActivity_ViewBinding implements Unbinder {
  private JoinOrgActivity target;

  /**
   * Each clickable view is held here so unbind can detach its listener after the activity's fields
   * are cleared.
   */
  private View titleBackClickView;

  private View chooseAddrTextClickView;

  private View chooseAddrLinearClickView;

  private View searchImageClickView;

  @UiThread
  public JoinOrgActivity_ViewBinding(JoinOrgActivity target) {
    // Uses the window's decor view as root, so any view of the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinOrgActivity_ViewBinding(final JoinOrgActivity target, View source) {
    this.target = target;

    View view;
    // Throws if title_back is not in the layout; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClickView = view;
    // Debouncing drops repeat taps until a reset posted on the main thread runs, so one fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    // The area text and its surrounding layout both route to onViewClicked, which gets the tapped
    // view and can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.choose_addr_text, "field 'chooseAddrText' and method 'onViewClicked'");
    target.chooseAddrText = Utils.castView(view, R.id.choose_addr_text, "field 'chooseAddrText'", TextView.class);
    chooseAddrTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_addr_linear, "field 'chooseAddrLinear' and method 'onViewClicked'");
    target.chooseAddrLinear = Utils.castView(view, R.id.choose_addr_linear, "field 'chooseAddrLinear'", LinearLayout.class);
    chooseAddrLinearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search box gets no listener; only a tap on searchImage reaches onViewClicked.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_image, "field 'searchImage' and method 'onViewClicked'");
    target.searchImage = Utils.castView(view, R.id.search_image, "field 'searchImage'", ImageView.class);
    searchImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchRecycle = Utils.findRequiredViewAsType(source, R.id.searchRecycle, "field 'searchRecycle'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    // icon, like refresh and searchRecycle, is bound without any click handling.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinOrgActivity target = this.target;
    // Clearing this.target first makes a repeated unbind fail here rather than touch fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleTitle = null;
    target.chooseAddrText = null;
    target.chooseAddrLinear = null;
    target.searchText = null;
    target.searchImage = null;
    target.searchRecycle = null;
    target.refresh = null;
    target.icon = null;

    // Listeners are detached because each one captures the activity, which its view would
    // otherwise keep reachable.
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    chooseAddrTextClickView.setOnClickListener(null);
    chooseAddrTextClickView = null;
    chooseAddrLinearClickView.setOnClickListener(null);
    chooseAddrLinearClickView = null;
    searchImageClickView.setOnClickListener(null);
    searchImageClickView = null;
  }
}
