/*
 * Binds IdCardActivity's five view fields to widgets under a root view and forwards clicks on
 * title_back and commit to the activity's onViewClicked. All lookups happen in the constructor, so
 * a missing widget fails at bind time. The unbind method nulls the fields, detaches both listeners
 * and may be called only once.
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

public class IdCardActivity_ViewBinding implements Unbinder {
    private IdCardActivity target;
    /**
     * Kept so unbind can clear the listeners on title_back and commit respectively without
     * searching the views again.
     */
    private View view2131296845;
    private View view2131296412;

    @UiThread
    public IdCardActivity_ViewBinding(IdCardActivity target) {
        // Searches the whole window, which needs setContentView to have run first, as
        // IdCardActivity does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IdCardActivity_ViewBinding(final IdCardActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
        target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
        view2131296845 = view;
        // Both listeners share the activity's onViewClicked, which switches on the clicked view's
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
        target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
        view2131296412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.idCardEdit = Utils.findRequiredViewAsType(source, R.id.id_card_edit, "field 'idCardEdit'", EditText.class);
        target.idPhone = Utils.findRequiredViewAsType(source, R.id.id_phone, "field 'idPhone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IdCardActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBack = null;
        target.titleTitle = null;
        target.commit = null;
        target.idCardEdit = null;
        target.idPhone = null;

        // Removing the listeners drops the activity reference that the anonymous classes captured.
        view2131296845.setOnClickListener(null);
        view2131296845 = null;
        view2131296412.setOnClickListener(null);
        view2131296412 = null;
    }
}
