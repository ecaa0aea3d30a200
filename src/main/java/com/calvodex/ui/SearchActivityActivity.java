/*
 * Searches activities by a typed title and shows the matches in a list that has an empty view.
 * Tapping the search image trims the text and either asks for a title or calls getData. getData
 * sends the stored phone and token, fixed paging values, and MainActivity's static longitude and
 * latitude. Each successful search replaces the list with the records found under data, actives,
 * records in the reply. A failure or a non-zero code leaves the earlier results in place.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.ActiveBean;
import com.calvodex.ui.adapter.ActiveAdapter;
import com.calvodex.utils.LogTrack;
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
 * Finds activities of every kind by title, measured from MainActivity's position. A row opens the
 * activity's detail (see ActiveAdapter).
 */
public class SearchActivityActivity extends BaseWriteActivity implements View.OnClickListener {

    private EditText searchText;
    private ActiveAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_active);
        searchText = findViewById(R.id.search_text);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.search_image).setOnClickListener(this);
        RecyclerView searchRecycle = findViewById(R.id.searchRecycle);
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(searchRecycle);
        adapter = new ActiveAdapter();
        searchRecycle.setAdapter(adapter);
        // The empty view tells the user there are no activities until a search fills the list.
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, searchRecycle, "暂无活动", R.mipmap.activity_default_img));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.search_image:
                String title = searchText.getText().toString().trim();
                // Whitespace-only input is refused after trimming, so this path never passes an
                // empty title to getData.
                if (title.isEmpty()) {
                    Toast.makeText(this, "请输入活动名称", Toast.LENGTH_SHORT).show();
                } else {
                    getData(title);
                }
                break;
        }
    }

    /**
     * One page of up to 100 activities whose title holds the given text.
     */
    public void getData(String title) {
        // The network check comes before showDialog, so this return leaves no dialog open.
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // The coordinates are read when the call is made and turned into text by concatenation
        // with an empty string, so the search uses whatever MainActivity holds at that moment.
        TempApiFactory.getInstance().getApi().getSearchActivityData(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), 100, 1, 0, MainActivity.longitude + "",
                MainActivity.latitude + "", null, title).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog closes before the status is checked, so a non-2xx reply closes it
                // silently.
                hideDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        if (code == 0) {
                            ActiveBean bean = new Gson().fromJson(response.body(), ActiveBean.class);
                            // setNewData replaces rather than appends, so each search shows only
                            // its own results.
                            adapter.setNewData(bean.getData().getActives().getRecords());
                        } else if (code == 500) {
                            Toast.makeText(SearchActivityActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002 || code == 20003) {
                            // LoginActivity is started on top, and this screen stays open
                            // underneath.
                            startActivity(new Intent(SearchActivityActivity.this, LoginActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                // A network failure is only logged and the list keeps its results.
                LogTrack.e("Throwable   " + t);
            }
        });
    }
}
