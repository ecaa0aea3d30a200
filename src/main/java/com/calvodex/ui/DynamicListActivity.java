/*
 * Shows an organisation's posts page by page, with page, list and GOGETDATA shared between the
 * refresh, scroll and network code. onCreate builds the views and loads page 1; a pull resets page
 * to 1, and reaching the bottom raises page, both then calling getData. getData sends the request
 * and its callback either replaces or extends list, decides from the page size whether more pages
 * may exist, and hands list to the adapter. Every path through getData ends by closing both the
 * dialog and the refresh spinner.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.FindBean;
import com.calvodex.ui.adapter.FindFirstAdapter;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An organisation's posts ("id"), paged from getDynamicList in the find list's rows, under the
 * title given in "type". Pull-to-refresh restarts at page 1, the bottom loads the next page, and a
 * row opens FindDetailActivity.
 */
public class DynamicListActivity extends BaseWriteActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private SwipeRefreshLayout refresh;
    private FindFirstAdapter adapter;
    private List<FindBean.DataBean.RecordsBean> list = new ArrayList<>();
    /**
     * From the "id" extra, or -1 when the extra is missing; it is sent as it stands.
     */
    private int id;
    private int page = 1;
    /**
     * Page size, and also the threshold for GOGETDATA: a page shorter than this ends the paging.
     */
    private int limit = 10;
    /**
     * True while the last page was full, so there may be another.
     */
    private boolean GOGETDATA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list);
        id = getIntent().getIntExtra("id", -1);
        ((TextView) findViewById(R.id.title_title)).setText(getIntent().getStringExtra("type"));
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh = findViewById(R.id.refresh);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the response clears list rather than appending to it.
                page = 1;
                getData();
            }
        });
        RecyclerView recycle = findViewById(R.id.active_child_recycle);
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(recycle);
        adapter = new FindFirstAdapter();
        recycle.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, recycle, "暂无动态", R.mipmap.find_default_img));
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false at the bottom of the list; GOGETDATA stops
                // paging after a short page, and the refresh check keeps a bottom load from
                // starting while a pull is reloading page 1.
                if (!recyclerView.canScrollVertically(1) && GOGETDATA && !refresh.isRefreshing()) {
                    page++;
                    showDialog();
                    getData();
                }
            }
        });
        showDialog();
        getData();
    }

    public void getData() {
        // Offline, both busy indicators are turned off so neither stays on when no request is
        // sent.
        if (!TemperatureApplication.isNetAvailable(this)) {
            hideDialog();
            refresh.setRefreshing(false);
            Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
            return;
        }
        // phone and token come from preferences, empty when absent, and the server checks them;
        // codes 20002 and 20003 below send the user to log in.
        TempApiFactory.getInstance().getApi().getDynamicList(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), id, page, limit).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A failed parse or a missing body throws, and the catch below takes it, so
                    // the hide calls after the try still run.
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Code 0 is success, 500 shows the server's msg, and 20002 or 20003 opens
                    // LoginActivity; any other code only closes the indicators.
                    if (code == 0) {
                        FindBean bean = new Gson().fromJson(response.body(), FindBean.class);
                        // Page 1 replaces the rows, so a refresh does not duplicate them; later
                        // pages append.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(bean.getData().getRecords());
                        // With limit 10, a page of 10 records leaves paging on and a page of 7
                        // turns it off, so the next bottom scroll sends nothing.
                        GOGETDATA = bean.getData().getRecords().size() >= limit;
                        // The adapter is given the same list object each time, so position in
                        // onItemChildClick indexes list directly.
                        adapter.setNewData(list);
                    } else if (code == 500) {
                        Toast.makeText(DynamicListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002 || code == 20003) {
                        startActivity(new Intent(DynamicListActivity.this, LoginActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the indicators close on success, on an error code and on
                // a parse failure alike.
                hideDialog();
                refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Both row areas open the post; "comment" is true only for the comment area, so the detail
        // screen can tell which area was tapped.
        switch (view.getId()) {
            case R.id.find_linear:
            case R.id.comment_linear:
                Intent intent = new Intent(this, FindDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("comment", view.getId() == R.id.comment_linear);
                startActivity(intent);
                break;
        }
    }
}
