/*
 * Confirmation dialog whose message and confirm action depend on join: 1 cancels joining an
 * activity, 2 signs up for it, 3 logs out. Cancel just closes it; confirm calls the matching
 * method on the host and then closes.
 */
package com.calvodex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvodex.R;
import com.calvodex.ui.ActivityDetailActivity;
import com.calvodex.ui.SetActivity;

public class AlertDialog extends Dialog implements View.OnClickListener {

    TextView txtMsg;
    Button btnNeg;
    Button btnPos;
    private Context context;
    /**
     * Selects message and action; any other value shows no message and confirm only closes the
     * dialog.
     */
    private int join;
    public AlertDialog(Context context, int join) {
        super(context);
        this.join = join;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_alert_dialog);
        txtMsg = (TextView) findViewById(R.id.txt_msg);
        btnNeg = (Button) findViewById(R.id.btn_neg);
        btnPos = (Button) findViewById(R.id.btn_pos);
        btnNeg.setOnClickListener(this);
        btnPos.setOnClickListener(this);
        if (join == 1){
            txtMsg.setText("确定取消参加该活动");
        }else if (join == 2){
            txtMsg.setText("确定报名参加该活动");
        }else if(join == 3){
            txtMsg.setText("确定退出登录");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_neg:
                cancel();
                break;
            case R.id.btn_pos:
                // The context must be an ActivityDetailActivity for 1 and 2 and a SetActivity for
                // 3, or the cast throws ClassCastException.
                if (join == 1){
                    ((ActivityDetailActivity)context).setCancel();
                }else if (join == 2){
                    ((ActivityDetailActivity)context).setJoin();
                }else if (join == 3){
                    ((SetActivity)context).logout();
                }
                cancel();
                break;
        }
    }
}
