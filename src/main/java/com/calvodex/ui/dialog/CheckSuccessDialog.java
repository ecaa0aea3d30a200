/*
 * Dialog that inflates the check-in success layout and closes from its one button.
 */
package com.calvodex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calvodex.R;

/**
 * Tells the user the check-in went through; the button closes it.
 */
public class CheckSuccessDialog extends Dialog implements View.OnClickListener {

    public CheckSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_success);
        findViewById(R.id.check_success_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // cancel rather than dismiss, so a cancel listener set by the caller runs as the dialog
        // closes.
        cancel();
    }
}
