/*
 * Shows one news item. ButterKnife fills the annotated view fields through
 * NewDetailActivity_ViewBinding, then getData asks getNewsDetail for the "id" extra (default 0)
 * with the saved phone and token. On code 0, "data" becomes a NewsBean.DataBean: the title and
 * content are set, createTime is formatted as a date, and the JSON array in imgs becomes the
 * picture list. Code 500 shows msg, and codes 20002 and 20003 open the login screen.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.NewsBean;
import com.calvodex.ui.adapter.ImageViewAdapter;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One news item, the one whose id is the "id" extra: its title, time, text and pictures.
 */
public class NewDetailActivity extends BaseWriteActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these fields are not private, and they are null
     * again after an unbind.
     */
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.new_title)
    TextView newTitle;
    @BindView(R.id.new_time)
    TextView newTime;
    @BindView(R.id.new_content)
    TextView newContent;
    @BindView(R.id.new_pics)
    RecyclerView newPics;
    /**
     * Holds the picture addresses, one row each, using the img_item1 layout.
     */
    private ImageViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        // Must follow setContentView: the binding looks each id up in the window's view tree and
        // throws if one is missing.
        ButterKnife.bind(this);
        titleTitle.setText("新闻详情");
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(newPics);
        adapter = new ImageViewAdapter(R.layout.img_item1);
        newPics.setAdapter(adapter);
        // Loads once, on creation. The screen is not reloaded on resume.
        getData();
    }

    /**
     * Wired by the binding class, which forwards title_back clicks here.
     */
    @OnClick(R.id.title_back)
    public void onViewClicked(View view) {
        finish();
    }

    private void getData() {
        if (TemperatureApplication.isNetAvailable(this)) {
            showDialog();
            TempApiFactory.getInstance().getApi().getNewsDetail(MyPreferencesManager.getString("phone", ""),
                    MyPreferencesManager.getString("token", ""), getIntent().getIntExtra("id", 0)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Hidden first, so the dialog closes whatever the response holds.
                    hideDialog();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                NewsBean.DataBean bean = new Gson().fromJson(object.getJSONObject("data").toString(), NewsBean.DataBean.class);
                                newTitle.setText(bean.getTitle());
                                // createTime is read as epoch milliseconds. For example, 0 shows
                                // as "1970-01-01 00:00" on a device set to UTC, and in the
                                // device's own zone otherwise.
                                newTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(bean.getCreateTime())));
                                newContent.setText(bean.getContent());
                                // imgs is a JSON array of picture addresses, shown one under another.
                                ArrayList<String> pics = new ArrayList<>();
                                // A null imgs gives an empty list. A string that is not a JSON
                                // array throws here after the texts are already set, so the catch
                                // runs and the pictures are not replaced.
                                if (bean.getImgs() != null) {
                                    JSONArray jsonArray = new JSONArray(bean.getImgs());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        pics.add(jsonArray.getString(i));
                                    }
                                }
                                // Replaces any pictures shown before.
                                adapter.setNewData(pics);
                            } else if (code == 500) {
                                Toast.makeText(NewDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                // Both 20002 and 20003 open the login screen. This one stays
                                // behind it and does not reload afterwards.
                                startActivity(new Intent(NewDetailActivity.this, LoginActivity.class));
                            } else if (code == 20003) {
                                startActivity(new Intent(NewDetailActivity.this, LoginActivity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideDialog();
                }
            });
        } else {
            // Offline: only the toast shows, and no request or dialog.
            Toast.makeText(this, "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
        }
    }
}
