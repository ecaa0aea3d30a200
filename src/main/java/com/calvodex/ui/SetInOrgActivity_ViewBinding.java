/*
 * Looks up every view SetInOrgActivity's form uses, stores each in the activity's fields, and
 * wires eight clickable views to the activity's onViewClicked through debouncing listeners. The
 * constructor must run after the activity's content view is set, since it searches that view tree
 * and fails on any id it cannot find. unbind reverses the work: it clears the activity's fields,
 * removes the eight listeners and forgets the kept views. It can run only once per binding,
 * because the target field doubles as the bound flag.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * Binds SetInOrgActivity's form fields and routes its eight clickable views to onViewClicked.
 */
public class SetInOrgActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private SetInOrgActivity target;
  /**
   * Each of the eight ...ClickView fields keeps a view that got a click listener, so unbind can
   * still remove that listener after the activity's own fields have been cleared.
   */
  private View titleBackClickView;
  private View orgImageClickView;
  private View orgAddressLinearClickView;
  private View orgLatterLinearClickView;
  private View orgLicenseLinearClickView;
  private View receiveCodeClickView;
  private View resetButtClickView;
  private View submissionButtonClickView;

  /**
   * Binds against the window's decor view, so an id anywhere in the activity's content is found;
   * setContentView has to have run already or the lookups fail.
   */
  @UiThread
  public SetInOrgActivity_ViewBinding(SetInOrgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target parameter is final because each anonymous listener below captures it to call
   * onViewClicked; that captured reference stays reachable from the views until unbind removes the
   * listeners.
   */
  @UiThread
  public SetInOrgActivity_ViewBinding(final SetInOrgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when the id is
    // missing from the layout, and castView throws one when the view is not an ImageView, so a
    // layout change that drops or retypes title_back fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run the
    // re-enable step it posts after a click, so a quick double tap reaches onViewClicked once;
    // each listener passes on the clicked view, and onViewClicked tells the eight views apart by
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks are found and type-checked in one call, here against TextView.
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.org_image, "field 'orgImage' and method 'onViewClicked'");
    // orgImage is the project's own CircleImageView; its clicks go to onViewClicked like the other
    // seven.
    target.orgImage = Utils.castView(view, R.id.org_image, "field 'orgImage'", CircleImageView.class);
    orgImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orgDesignation = Utils.findRequiredViewAsType(source, R.id.org_designation, "field 'orgDesignation'", EditText.class);
    target.infoAddress = Utils.findRequiredViewAsType(source, R.id.info_address, "field 'infoAddress'", TextView.class);
    // For address, letter and licence it is the row layouts that receive clicks; the TextViews and
    // icons inside them are bound separately as plain fields.
    view = Utils.findRequiredView(source, R.id.org_address_linear, "field 'orgAddressLinear' and method 'onViewClicked'");
    target.orgAddressLinear = Utils.castView(view, R.id.org_address_linear, "field 'orgAddressLinear'", LinearLayout.class);
    orgAddressLinearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orgDetail = Utils.findRequiredViewAsType(source, R.id.org_detail, "field 'orgDetail'", EditText.class);
    target.letterAdd = Utils.findRequiredViewAsType(source, R.id.letter_add, "field 'letterAdd'", ImageView.class);
    target.orgLetter = Utils.findRequiredViewAsType(source, R.id.org_letter, "field 'orgLetter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.org_latter_linear, "field 'orgLatterLinear' and method 'onViewClicked'");
    target.orgLatterLinear = Utils.castView(view, R.id.org_latter_linear, "field 'orgLatterLinear'", LinearLayout.class);
    orgLatterLinearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.licenseAdd = Utils.findRequiredViewAsType(source, R.id.license_add, "field 'licenseAdd'", ImageView.class);
    target.orgLicense = Utils.findRequiredViewAsType(source, R.id.org_license, "field 'orgLicense'", TextView.class);
    view = Utils.findRequiredView(source, R.id.org_license_linear, "field 'orgLicenseLinear' and method 'onViewClicked'");
    target.orgLicenseLinear = Utils.castView(view, R.id.org_license_linear, "field 'orgLicenseLinear'", LinearLayout.class);
    orgLicenseLinearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orgCode = Utils.findRequiredViewAsType(source, R.id.org_code, "field 'orgCode'", EditText.class);
    target.orgLegal = Utils.findRequiredViewAsType(source, R.id.org_legal, "field 'orgLegal'", EditText.class);
    target.orgIdcard = Utils.findRequiredViewAsType(source, R.id.org_idcard, "field 'orgIdcard'", EditText.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", EditText.class);
    target.orgPhone = Utils.findRequiredViewAsType(source, R.id.org_phone, "field 'orgPhone'", EditText.class);
    target.orgAddress = Utils.findRequiredViewAsType(source, R.id.org_address, "field 'orgAddress'", EditText.class);
    target.orgConnect = Utils.findRequiredViewAsType(source, R.id.org_connect, "field 'orgConnect'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    // receiveCode is a TextView rather than a Button, yet gets the same click forwarding.
    view = Utils.findRequiredView(source, R.id.receive_code, "field 'receiveCode' and method 'onViewClicked'");
    target.receiveCode = Utils.castView(view, R.id.receive_code, "field 'receiveCode'", TextView.class);
    receiveCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orgPhoneCode = Utils.findRequiredViewAsType(source, R.id.org_phone_code, "field 'orgPhoneCode'", EditText.class);
    target.ogrDescribe = Utils.findRequiredViewAsType(source, R.id.ogr_describe, "field 'ogrDescribe'", EditText.class);
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.word_count, "field 'wordCount'", TextView.class);
    target.receiveReason = Utils.findRequiredViewAsType(source, R.id.receive_reason, "field 'receiveReason'", EditText.class);
    target.wordReasonCount = Utils.findRequiredViewAsType(source, R.id.word_reason_count, "field 'wordReasonCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reset_butt, "field 'resetButt' and method 'onViewClicked'");
    target.resetButt = Utils.castView(view, R.id.reset_butt, "field 'resetButt'", Button.class);
    resetButtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // submissionButton, like resetButt, is bound both as a Button field and as a click source.
    view = Utils.findRequiredView(source, R.id.submission_button, "field 'submissionButton' and method 'onViewClicked'");
    target.submissionButton = Utils.castView(view, R.id.submission_button, "field 'submissionButton'", Button.class);
    submissionButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing this.target before anything else makes a repeated call throw instead of nulling
   * fields again or touching listeners that are already gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetInOrgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields hold null, so any use of them after
    // unbind meets null rather than a stale view.
    target.titleBack = null;
    target.titleTitle = null;
    target.orgImage = null;
    target.orgDesignation = null;
    target.infoAddress = null;
    target.orgAddressLinear = null;
    target.orgDetail = null;
    target.letterAdd = null;
    target.orgLetter = null;
    target.orgLatterLinear = null;
    target.licenseAdd = null;
    target.orgLicense = null;
    target.orgLicenseLinear = null;
    target.orgCode = null;
    target.orgLegal = null;
    target.orgIdcard = null;
    target.orgName = null;
    target.orgPhone = null;
    target.orgAddress = null;
    target.orgConnect = null;
    target.code = null;
    target.receiveCode = null;
    target.orgPhoneCode = null;
    target.ogrDescribe = null;
    target.wordCount = null;
    target.receiveReason = null;
    target.wordReasonCount = null;
    target.resetButt = null;
    target.submissionButton = null;

    // Removing each listener drops the anonymous class and with it the captured activity; each
    // kept view is then forgotten too. These calls rely on the constructor having set all eight
    // fields, which holds whenever it returned normally.
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    orgImageClickView.setOnClickListener(null);
    orgImageClickView = null;
    orgAddressLinearClickView.setOnClickListener(null);
    orgAddressLinearClickView = null;
    orgLatterLinearClickView.setOnClickListener(null);
    orgLatterLinearClickView = null;
    orgLicenseLinearClickView.setOnClickListener(null);
    orgLicenseLinearClickView = null;
    receiveCodeClickView.setOnClickListener(null);
    receiveCodeClickView = null;
    resetButtClickView.setOnClickListener(null);
    resetButtClickView = null;
    submissionButtonClickView.setOnClickListener(null);
    submissionButtonClickView = null;
  }
}
