/*
 * Shows a message with two buttons, binding its views through ButterKnife; only the positive
 * button calls the host's update, and either button closes the dialog.
 */
package com.calvodex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvodex.R;
import com.calvodex.wdinterface.VersionInterface;

/**
 * Tells of a newer version; the positive button hands over to the host's update.
 */
public class VersionDialog extends Dialog {
    @BindView(R.id.txt_msg)
    TextView txtMsg;
    @BindView(R.id.btn_neg)
    Button btnNeg;
    @BindView(R.id.btn_pos)
    Button btnPos;
    @BindView(R.id.lLayout_bg)
    LinearLayout lLayoutBg;
    private String msg;
    private VersionInterface versionInterface;

    /**
     * The context must implement VersionInterface, or the cast throws ClassCastException.
     */
    public VersionDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
        this.versionInterface = (VersionInterface) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_dialog);
        // ButterKnife.bind must follow setContentView, since it looks up txt_msg and the buttons
        // in the dialog's content; txtMsg is null until then.
        ButterKnife.bind(this);
        txtMsg.setText(msg);
    }

    /**
     * btn_neg only dismisses; btn_pos calls update first, so whatever update starts begins before
     * the dialog goes away.
     */
    @OnClick({R.id.btn_neg, R.id.btn_pos})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_pos) {
            versionInterface.update();
        }
        dismiss();
    }
}
