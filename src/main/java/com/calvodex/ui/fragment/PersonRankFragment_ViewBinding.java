/*
 * Connects each view field of PersonRankFragment to its view in the inflated layout, and clears
 * those fields again on unbind. The constructor looks up every id in source and casts the view to
 * the field's type. unbind sets each of those fields, and the stored target, to null.
 * ButterKnife.bind in the fragment's onCreateView creates an instance, and the fragment keeps it
 * as its Unbinder for onDestroyView.
 */
package com.calvodex.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.R;
import com.calvodex.utils.CircleImageView;

public class PersonRankFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Its null state is what marks the binding as
   * released.
   */
  private PersonRankFragment target;

  @UiThread
  public PersonRankFragment_ViewBinding(PersonRankFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted field name is put into that error message.
    target.sliver = Utils.findRequiredViewAsType(source, R.id.sliver, "field 'sliver'", CircleImageView.class);
    target.sliverName = Utils.findRequiredViewAsType(source, R.id.sliver_name, "field 'sliverName'", TextView.class);
    target.sliverIndex = Utils.findRequiredViewAsType(source, R.id.sliver_index, "field 'sliverIndex'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.gold, "field 'gold'", CircleImageView.class);
    target.goldName = Utils.findRequiredViewAsType(source, R.id.gold_name, "field 'goldName'", TextView.class);
    target.goldIndex = Utils.findRequiredViewAsType(source, R.id.gold_index, "field 'goldIndex'", TextView.class);
    target.copper = Utils.findRequiredViewAsType(source, R.id.copper, "field 'copper'", CircleImageView.class);
    target.copperName = Utils.findRequiredViewAsType(source, R.id.copper_name, "field 'copperName'", TextView.class);
    target.copperIndex = Utils.findRequiredViewAsType(source, R.id.copper_index, "field 'copperIndex'", TextView.class);
    target.rankRecycle = Utils.findRequiredViewAsType(source, R.id.rank_recycle, "field 'rankRecycle'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.cycleRelative = Utils.findRequiredViewAsType(source, R.id.cycle_relative, "field 'cycleRelative'", RelativeLayout.class);
    target.sliverLinear = Utils.findRequiredViewAsType(source, R.id.sliver_linear, "field 'sliverLinear'", RelativeLayout.class);
    target.goldLinear = Utils.findRequiredViewAsType(source, R.id.gold_linear, "field 'goldLinear'", RelativeLayout.class);
    target.copperLinear = Utils.findRequiredViewAsType(source, R.id.copper_linear, "field 'copperLinear'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonRankFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object no longer refers to the fragment.
    this.target = null;

    // Only the bound views are nulled. unbinder, handler, adapter and the data fields are left
    // unchanged.
    target.sliver = null;
    target.sliverName = null;
    target.sliverIndex = null;
    target.gold = null;
    target.goldName = null;
    target.goldIndex = null;
    target.copper = null;
    target.copperName = null;
    target.copperIndex = null;
    target.rankRecycle = null;
    target.refresh = null;
    target.cycleRelative = null;
    target.sliverLinear = null;
    target.goldLinear = null;
    target.copperLinear = null;
  }
}
