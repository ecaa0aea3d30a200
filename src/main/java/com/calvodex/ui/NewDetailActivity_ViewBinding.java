/*
 * Looks up each view of NewDetailActivity by id under a root view, casts it and stores it in the
 * activity's matching field. title_back also gets a click listener that calls onViewClicked.
 * unbind clears those fields and that listener, and a second unbind throws.
 */
package com.calvodex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvodex.R;

/**
 * Binds the views of NewDetailActivity. title_back forwards its clicks to onViewClicked.
 */
public class NewDetailActivity_ViewBinding implements Unbinder {
    private NewDetailActivity target;
    /**
     * Holds the title_back view so unbind can remove its listener.
     */
    private View view2131296845;

    @UiThread
    public NewDetailActivity_ViewBinding(NewDetailActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewDetailActivity_ViewBinding(final NewDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if title_back is missing, and the message names both the field and the method
        // that depend on it.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
        target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
        view2131296845 = view;
        // Debouncing keeps quick repeated taps from each calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
        target.newTitle = Utils.findRequiredViewAsType(source, R.id.new_title, "field 'newTitle'", TextView.class);
        target.newTime = Utils.findRequiredViewAsType(source, R.id.new_time, "field 'newTime'", TextView.class);
        target.newContent = Utils.findRequiredViewAsType(source, R.id.new_content, "field 'newContent'", TextView.class);
        target.newPics = Utils.findRequiredViewAsType(source, R.id.new_pics, "field 'newPics'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewDetailActivity target = this.target;
        // A second unbind fails here, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind hits the check above.
        this.target = null;

        target.titleBack = null;
        target.titleTitle = null;
        target.newTitle = null;
        target.newTime = null;
        target.newContent = null;
        target.newPics = null;

        // The listener refers to target, so detaching it drops that reference along with the
        // fields.
        view2131296845.setOnClickListener(null);
        view2131296845 = null;
    }
}
