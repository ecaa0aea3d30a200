/*
 * Lets the user edit one text value, either a nickname or an ID-card number depending on the
 * boolean "type" extra, prefilled from the "idcard" extra. Confirming posts the trimmed text as a
 * String event on the default EventBus and closes the screen, while back closes it without
 * posting. The value reaches whichever subscriber takes String events; this screen does not call
 * setResult.
 */
package com.calvodex.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvodex.R;
import com.calvodex.base.BaseWriteActivity;

import org.greenrobot.eventbus.EventBus;

public class IdCardActivity extends BaseWriteActivity {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.id_card_edit)
    EditText idCardEdit;
    @BindView(R.id.id_phone)
    TextView idPhone;
    private String idcard = "";
    private boolean type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        ButterKnife.bind(this);
        // A missing extra gives false, so the screen falls back to ID-card mode.
        type = getIntent().getBooleanExtra("type", false);
        if (type) {
            titleTitle.setText("昵称");
            idPhone.setText("昵称");
            idCardEdit.setHint("输入昵称");
            idcard = getIntent().getStringExtra("idcard");
            idCardEdit.setText(idcard);
        } else {
            titleTitle.setText("身份证号码");
            idCardEdit.setHint("输入身份证号码");
            idcard = getIntent().getStringExtra("idcard");
            idCardEdit.setText(idcard);
        }

    }

    @OnClick({R.id.title_back, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.commit:
                // The text is trimmed before posting, so an input of only spaces is posted as an
                // empty string.
                EventBus.getDefault().post(idCardEdit.getText().toString().trim());
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen without posting, so the caller receives no event.
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
