/*
 * Reads the int extra "id", with -1 as default, turns it into a string and asks getMessageDetail
 * for that message with the saved phone and token. On code 0 the "data" object becomes a
 * MessageBean.DataBean, whose title, its createTime formatted by Timedifference.GETTime, and
 * content fill the three text views. Code 500 shows msg, and codes 20002 and 20003 open the login
 * screen.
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
import com.calvodex.bean.MessageBean;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.Timedifference;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One message, of the "id" extra, sent as "mid"; the server marks it read as it answers.
 */
public class MessageDetailActivity extends BaseWriteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_activity);
        ((TextView) findViewById(R.id.title_title)).setText("消息详情");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back listener is set before this check, so it still works offline. The text views
        // keep their layout contents.
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // Without an "id" extra the request sends "-1".
        TempApiFactory.getInstance().getApi().getMessageDetail(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), getIntent().getIntExtra("id", -1) + "")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                if (code == 0) {
                                    // Only the "data" object is parsed. If it is missing,
                                    // getJSONObject throws, the catch runs and the views stay
                                    // unfilled.
                                    MessageBean.DataBean bean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(),
                                            MessageBean.DataBean.class);
                                    ((TextView) findViewById(R.id.message_title)).setText(bean.getTitle());
                                    ((TextView) findViewById(R.id.message_time)).setText(Timedifference.GETTime(bean.getCreateTime()));
                                    ((TextView) findViewById(R.id.message_content)).setText(bean.getContent());
                                } else if (code == 500) {
                                    Toast.makeText(MessageDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (code == 20002 || code == 20003) {
                                    startActivity(new Intent(MessageDetailActivity.this, LoginActivity.class));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Closes the dialog on every outcome, including a failed response or a
                        // JSONException.
                        hideDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideDialog();
                    }
                });
    }
}
