/*
 * Collects a real name and an ID card number by sending the user to IdCardActivity for each row,
 * fills the row from the String event that comes back, and then submits both values. editName
 * records which row was tapped, and onMessageEvent uses it to choose the TextView, so the event
 * has to arrive before another row is tapped. registerEvent in onCreate is paired with
 * unregisterEvent in onDestroy. The submission sends whatever text the two rows currently hold.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.utils.MyPreferencesManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Real-name verification: the real name and the ID card number, each typed in IdCardActivity and
 * taken back from the String it posts on the EventBus, then sent together with dealRealName.
 */
public class RealNameActivity extends BaseWriteActivity implements View.OnClickListener {

    private TextView nameText;
    private TextView idCardText;
    /**
     * Which row IdCardActivity was opened for: true the name, false the ID card.
     */
    private boolean editName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        ((TextView) findViewById(R.id.title_title)).setText("实名认证");
        nameText = findViewById(R.id.real_name_text);
        idCardText = findViewById(R.id.real_idcard_text);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.real_name_row).setOnClickListener(this);
        findViewById(R.id.real_idcard_row).setOnClickListener(this);
        findViewById(R.id.real_submit).setOnClickListener(this);
        // Paired with unregisterEvent in onDestroy, so onMessageEvent can be reached for as long
        // as the screen exists, not only while it is in front.
        registerEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent();
    }

    /**
     * The MAIN thread mode lets the handler set the TextView directly. Any String posted on the
     * bus lands here and goes into whichever row editName currently names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String text) {
        (editName ? nameText : idCardText).setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.real_name_row:
            case R.id.real_idcard_row:
                // Both row ids share this case. The flag is set before startActivity so the
                // returning event goes to the row that was just tapped.
                editName = view.getId() == R.id.real_name_row;
                Intent intent = new Intent(this, IdCardActivity.class);
                intent.putExtra("type", editName);
                // The row's current text is passed under "idcard" for either row, so editing
                // starts from what is already shown.
                intent.putExtra("idcard", (editName ? nameText : idCardText).getText().toString());
                startActivity(intent);
                break;
            case R.id.real_submit:
                submit();
                break;
        }
    }

    /**
     * Sends the name and the ID card; on success the screen closes.
     */
    private void submit() {
        // The network check comes before showDialog, so this return leaves no dialog open.
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // Both values are sent exactly as the rows display them, with no check here for empty
        // text.
        TempApiFactory.getInstance().getApi().dealRealName(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), nameText.getText().toString(),
                idCardText.getText().toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog closes before parsing, so it closes on every reply.
                hideDialog();
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // Only code 0 closes the screen; 500 shows the server's message; 20002 and
                    // 20003 open LoginActivity on top; any other code changes nothing on screen.
                    if (code == 0) {
                        Toast.makeText(RealNameActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (code == 500) {
                        Toast.makeText(RealNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002 || code == 20003) {
                        startActivity(new Intent(RealNameActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure only the dialog closes, so the user can submit again.
                hideDialog();
            }
        });
    }
}
