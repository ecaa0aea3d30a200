/*
 * Lists the topics from getTopData and closes on the back arrow. onCreate builds the list with its
 * adapter and empty view before calling getData, because the reply writes straight into adapter.
 * One request is made per creation; a tap on a row is left to TopicAdapter.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.TopicActiviteBean;
import com.calvodex.ui.adapter.TopicAdapter;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the topic of a new post among the activities from getTopData. A tap on a row hands its id
 * and title back to PublishFindActivity and closes (see TopicAdapter).
 */
public class TopicActivity extends BaseWriteActivity {

    /**
     * Assigned in onCreate and filled by getData's reply, so getData must not run before onCreate
     * has created it.
     */
    private TopicAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_topic_activity);
        ((TextView) findViewById(R.id.title_title)).setText("选择话题");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView topicRecycle = findViewById(R.id.topic_recycle);
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(topicRecycle);
        adapter = new TopicAdapter();
        topicRecycle.setAdapter(adapter);
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, topicRecycle, "暂无话题"));
        getData();
    }

    /**
     * One page of 100 topics, which is all the platform has.
     */
    public void getData() {
        // Offline, the user gets a toast and no request is made, so the progress dialog is never
        // shown.
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        TempApiFactory.getInstance().getApi().getTopData(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), 1, 100).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is hidden first on every reply, before any parsing, so a JSON error
                // cannot leave it on screen.
                hideDialog();
                if (response.isSuccessful()) {
                    try {
                        // The body is read twice: once as a JSONObject for code and msg, then by
                        // Gson into TopicActiviteBean only when code is 0.
                        JSONObject object = new JSONObject(response.body());
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        if (code == 0) {
                            TopicActiviteBean bean = new Gson().fromJson(response.body(), TopicActiviteBean.class);
                            // setNewData replaces the list's whole contents with this page of
                            // topics.
                            adapter.setNewData(bean.getData());
                        } else if (code == 500) {
                            Toast.makeText(TopicActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002 || code == 20003) {
                            startActivity(new Intent(TopicActivity.this, LoginActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only closes the dialog; the list keeps whatever it showed.
                hideDialog();
            }
        });
    }
}
