package com.calvodex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.calvodex.R;
import com.calvodex.utils.setDeal;

/**
 * Bottom sheet of the review choices: approve or refuse goes to the host's setDeal, which then
 * lets the manager choose the applicants.
 */
public class ManageDialog extends Dialog implements View.OnClickListener {
    private setDeal deal;

    /**
     * The context must implement setDeal. Type 1, the only one used, is the applications' review.
     */
    public ManageDialog(Context context, int type) {
        super(context, R.style.ActionSheetDialogStyle);
        this.deal = (setDeal) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.manage_agree).setOnClickListener(this);
        findViewById(R.id.manage_unagree).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.manage_agree:
                deal.agree();
                break;
            case R.id.manage_unagree:
                deal.unagree();
                break;
        }
        dismiss();
    }
}
