/*
 * Connects PublishFindActivity's six annotated fields to views in its layout and routes clicks on
 * the back icon, the topic text and the publish button to its onViewClicked(View), whose switch on
 * the view ID picks the action. The constructor finds and casts each view under a root, throwing
 * if one is missing or has the wrong type. It keeps the three clickable views so that unbind can
 * detach their listeners. unbind runs once, nulling the target reference, then the fields, then
 * the listeners.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;
import com.calvodex.utils.UtilGridView;

public class PublishFindActivity_ViewBinding implements Unbinder {
  private PublishFindActivity target;

  private View titleBackClickView;
  private View topicTextClickView;
  private View surePublishClickView;

  @UiThread
  public PublishFindActivity_ViewBinding(PublishFindActivity target) {
    // Searches from the decor view, which is why the activity binds only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishFindActivity_ViewBinding(final PublishFindActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClickView = view;
    // Debounced, so a rapid double tap on the back icon calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    target.findDescribe = Utils.findRequiredViewAsType(source, R.id.find_describe, "field 'findDescribe'", EditText.class);
    // The grid is cast to UtilGridView, the field's declared type, so the layout must use that
    // class for picture_grid or binding throws.
    target.pictureGrid = Utils.findRequiredViewAsType(source, R.id.picture_grid, "field 'pictureGrid'", UtilGridView.class);
    view = Utils.findRequiredView(source, R.id.topic_text, "field 'topicText' and method 'onViewClicked'");
    target.topicText = Utils.castView(view, R.id.topic_text, "field 'topicText'", TextView.class);
    topicTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_publish, "field 'surePublish' and method 'onViewClicked'");
    target.surePublish = Utils.castView(view, R.id.sure_publish, "field 'surePublish'", Button.class);
    surePublishClickView = view;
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
    PublishFindActivity target = this.target;
    // A second call throws; clearing target just below is what makes this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleTitle = null;
    target.findDescribe = null;
    target.pictureGrid = null;
    target.topicText = null;
    target.surePublish = null;

    // Detaching the listeners drops their captured reference to the activity.
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    topicTextClickView.setOnClickListener(null);
    topicTextClickView = null;
    surePublishClickView.setOnClickListener(null);
    surePublishClickView = null;
  }
}
