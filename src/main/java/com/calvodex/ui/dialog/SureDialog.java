/*
 * Shows a yes/no prompt whose message depends on join, and on confirm hands join back to the host
 * through DealReal so the host can act on it. The constructor's context must implement DealReal or
 * the cast throws ClassCastException.
 */
package com.calvodex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.calvodex.R;
import com.calvodex.wdinterface.DealReal;

public class SureDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.txt_msg)
    TextView txtMsg;
    @BindView(R.id.btn_neg)
    Button btnNeg;
    @BindView(R.id.btn_pos)
    Button btnPos;
    DealReal dealReal;
    private int join;

    public SureDialog(Context context, int join) {
        super(context);
        this.join = join;
        this.dealReal = (DealReal) context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_alert_dialog);

        // The view fields are filled here by findViewById after setContentView, so they can be
        // used only from onCreate on.
        txtMsg = findViewById(R.id.txt_msg);
        btnNeg = findViewById(R.id.btn_neg);
        btnPos = findViewById(R.id.btn_pos);
        btnNeg.setOnClickListener(this);
        btnPos.setOnClickListener(this);
        // join 1 and 2 show the same prompt and join 3 a different one; any other value keeps the
        // layout's own text.
        if (join == 1) {
            txtMsg.setText("你还没有实名认证，是否去实名");
        } else if (join == 2) {
            txtMsg.setText("你还没有实名认证，是否去实名");
        } else if (join == 3) {
            txtMsg.setText("你还没有入驻组织，是否去入驻");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_neg:
                cancel();
                break;
            // Confirm passes join to the host before closing. cancel() also fires any registered
            // cancel listener, which dismiss() would not.
            case R.id.btn_pos:
                dealReal.dealReal(join);
                cancel();
                break;
        }
    }
}
