/*
 * Connects each bound field of AddressDialog to its view in the inflated layout and sends clicks
 * on four of those views to onViewClicked. The constructor does this work when ButterKnife.bind
 * runs in onCreateView. unbind undoes it in onDestroyView, nulling the fields and removing the
 * listeners, and may run only once per binding.
 */
package com.calvodex.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;

public class AddressDialog_ViewBinding implements Unbinder {
  private AddressDialog target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * dialog's fields are nulled.
   */
  private View cleanAddressView;

  private View proviceLinearView;

  private View cityLinearView;

  private View saveAddressView;

  @UiThread
  public AddressDialog_ViewBinding(final AddressDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method from this text,
    // if the layout lacks the id; castView throws likewise if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.clean_address, "field 'cleanAddress' and method 'onViewClicked'");
    target.cleanAddress = Utils.castView(view, R.id.clean_address, "field 'cleanAddress'", ImageView.class);
    cleanAddressView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread
    // re-enables clicks, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.proviceTex = Utils.findRequiredViewAsType(source, R.id.provice_tex, "field 'proviceTex'", TextView.class);
    target.proviceLinea = Utils.findRequiredViewAsType(source, R.id.provice_linea, "field 'proviceLinea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.provice_linear, "field 'proviceLinear' and method 'onViewClicked'");
    target.proviceLinear = Utils.castView(view, R.id.provice_linear, "field 'proviceLinear'", LinearLayout.class);
    proviceLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cityText = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'cityText'", TextView.class);
    target.cityLinea = Utils.findRequiredViewAsType(source, R.id.city_linea, "field 'cityLinea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.city_linear, "field 'cityLinear' and method 'onViewClicked'");
    target.cityLinear = Utils.castView(view, R.id.city_linear, "field 'cityLinear'", LinearLayout.class);
    cityLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.areaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'areaText'", TextView.class);
    target.areaLinea = Utils.findRequiredViewAsType(source, R.id.area_linea, "field 'areaLinea'", TextView.class);
    // areaLinear gets no listener, since onViewClicked handles only the province, city, close and
    // save ids.
    target.areaLinear = Utils.findRequiredViewAsType(source, R.id.area_linear, "field 'areaLinear'", LinearLayout.class);
    target.listItem = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'listItem'", ListView.class);
    view = Utils.findRequiredView(source, R.id.save_address, "field 'saveAddress' and method 'onViewClicked'");
    target.saveAddress = Utils.castView(view, R.id.save_address, "field 'saveAddress'", TextView.class);
    saveAddressView = view;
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
    AddressDialog target = this.target;
    // A second unbind throws; nulling target first marks this binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cleanAddress = null;
    target.proviceTex = null;
    target.proviceLinea = null;
    target.proviceLinear = null;
    target.cityText = null;
    target.cityLinea = null;
    target.cityLinear = null;
    target.areaText = null;
    target.areaLinea = null;
    target.areaLinear = null;
    target.listItem = null;
    target.saveAddress = null;

    // Listeners are removed so these views no longer hold a reference back to the dialog.
    cleanAddressView.setOnClickListener(null);
    cleanAddressView = null;
    proviceLinearView.setOnClickListener(null);
    proviceLinearView = null;
    cityLinearView.setOnClickListener(null);
    cityLinearView = null;
    saveAddressView.setOnClickListener(null);
    saveAddressView = null;
  }
}
