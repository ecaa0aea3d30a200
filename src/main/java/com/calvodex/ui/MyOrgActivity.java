/*
 * Lists the organisations the user belongs to. getMyOrgData takes the saved phone and token with a
 * page and limit, and answers with rows under data.records. A reload of page 1, on resume or on
 * pull-to-refresh, replaces the list. Scrolling to the bottom appends the next page while
 * GOGETDATA holds. A tap on a row's child view opens OrgDetailActivity with that organisation's
 * id. Code 500 shows msg, and codes 20002 and 20003 open the login screen.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.MyOrgBean;
import com.calvodex.ui.adapter.MyOrgListAdapter;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The organisations the user belongs to, paged; a row opens the organisation.
 */
public class MyOrgActivity extends BaseWriteActivity implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Its spinner state stops scroll paging while a pull refresh runs, and every path of getData
     * turns it off.
     */
    private SwipeRefreshLayout refresh;
    private MyOrgListAdapter adapter;
    /**
     * The same list is given to the adapter, so a tapped position indexes it directly in
     * onItemChildClick.
     */
    private List<MyOrgBean.DataBean.RecordsBean> list = new ArrayList<>();
    /**
     * 1-based. onRefresh and onResume set it to 1, and the scroll listener raises it by one before
     * each further load.
     */
    private int page = 1;
    /**
     * Page size sent and compared with: 10 records back allow another page, fewer stop paging.
     */
    private int limit = 10;
    /**
     * True while the last page came back full, so scrolling to the end may load the next.
     */
    private boolean GOGETDATA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_list_page);
        ((TextView) findViewById(R.id.title_title)).setText("我的组织");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh = findViewById(R.id.refresh);
        RecyclerView recycle = findViewById(R.id.active_child_recycle);
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(recycle);
        adapter = new MyOrgListAdapter();
        recycle.setAdapter(adapter);
        // Only clicks on the child views the adapter registers come here, not clicks on the whole
        // row.
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, recycle, "您还没有加入组织"));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData(true);
            }
        });
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when the list cannot scroll further down, only if the last page was full
                // and no refresh is under way.
                if (!recyclerView.canScrollVertically(1) && GOGETDATA && !refresh.isRefreshing()) {
                    page++;
                    getData(false);
                }
            }
        });
    }

    /**
     * Reloads page 1 on every return, so an organisation left meanwhile is gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // Also the first load, since onResume follows onCreate.
        getData(true);
    }

    private void getData(final boolean isrefresh) {
        // Offline: the spinner stops and the rows shown stay.
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
            refresh.setRefreshing(false);
            return;
        }
        showDialog();
        TempApiFactory.getInstance().getApi().getMyOrgData(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), page, limit).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            MyOrgBean bean = new Gson().fromJson(response.body(), MyOrgBean.class);
                            // data and its records must both be present, so a response without
                            // records leaves the list and paging flag unchanged.
                            if (bean != null && bean.getData() != null && bean.getData().getRecords() != null) {
                                // Page 1 replaces the rows, and later pages append: 10 then 3
                                // records give 13 rows.
                                if (isrefresh) list.clear();
                                list.addAll(bean.getData().getRecords());
                                // For example, 10 records with limit 10 give true, and 9 give
                                // false.
                                GOGETDATA = bean.getData().getRecords().size() >= limit;
                                adapter.setNewData(list);
                            }
                        } else if (code == 500) {
                            Toast.makeText(MyOrgActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002 || code == 20003) {
                            // After login, onResume reloads page 1 with the new token.
                            startActivity(new Intent(MyOrgActivity.this, LoginActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every branch, including a failed response and a JSONException.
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
        Intent intent = new Intent(this, OrgDetailActivity.class);
        // The organisation id goes to OrgDetailActivity as the "id" extra.
        intent.putExtra("id", list.get(position).getId());
        startActivity(intent);
    }
}
