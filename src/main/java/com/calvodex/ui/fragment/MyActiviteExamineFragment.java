/*
 * Shows a paged list from one fixed query, getjoinActive with 1 as its third argument, in a
 * pull-to-refresh RecyclerView; the type and join arguments only reach the adapter. Page 1, from
 * the first load or a pull, replaces the list. Later pages, loaded by scrolling to the bottom, are
 * appended, and whether a reply replaces or appends is fixed when its request is made. The scroll
 * listener, pull handler and network callback share the page counter, list and GOGETDATA, and a
 * failed or skipped next page rolls the counter back. Tapping an item's share button stores its id
 * for the share dialog's callbacks.
 */
package com.calvodex.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.MyActivityBean;
import com.calvodex.ui.adapter.MineActiveAdapter;
import com.calvodex.ui.dialog.ShareDialog;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.ShareUtil;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.calvodex.wdinterface.ShareInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements only ShareInterface, so the dialog's choices arrive at the methods at the end of this
 * class.
 */
public class MyActiviteExamineFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, ShareInterface {
    @BindView(R.id.active_child_recycle)
    RecyclerView activeChildRecycle;
    Unbinder unbinder;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Read from the arguments but only passed to the adapter; the request in getData does not send
     * it.
     */
    private int type;
    /**
     * Whether a scroll may load another page. It stays false until a response returns a full page,
     * and a page load clears it until its reply.
     */
    private boolean GOGETDATA;
    /**
     * Page number sent with each request; reduction() sets it to 1, a scroll load raises it, a
     * failed or skipped next page lowers it.
     */
    private int page = 1;
    /**
     * Page size; a shorter reply ends scroll loading.
     */
    private int limit = 10;
    /**
     * Carries the delayed pull reload; onDestroyView clears it.
     */
    private Handler handler = new Handler();
    /**
     * Every item loaded so far; click positions from the adapter index into it.
     */
    private List<MyActivityBean.DataBean> list;
    MineActiveAdapter activeAdapter;
    private boolean join = false;//判断是否是我参加的
    ShareUtil shareUtil;
    /**
     * Id of the item whose share button was tapped last, read by every share callback.
     */
    private int id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.active_child_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        //下拉刷新相关布局理论
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);//设置进度条背景颜色
        refresh.setColorSchemeResources(R.color.select_color);//设置进度条颜色
        refresh.setRefreshing(false);//是否显示进度条
        refresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));//设置进度视图的起始偏移量和结束偏移量。
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//开始下拉
                // The reload starts one second after the pull, and the spinner stays on until the
                // reply clears it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by then; this keeps reduction() from touching
                        // unbound views.
                        if (getView() == null) {
                            return;
                        }
                        reduction();
                    }
                }, 1000);
            }
        });
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });
        list = new ArrayList<>();
        // Requires an arguments Bundle from the host; without one this line throws.
        type = getArguments().getInt("type");
        join = getArguments().getBoolean("join", false);
        showDialog();
        getData();
        PullData();
        RecyclerViewHelper.Builder.getInstance()
                .layoutManager(0)
                .build()
                .attachToRecyclerView(activeChildRecycle);
        // The adapter gets join and type even though the query below ignores them.
        activeAdapter = new MineActiveAdapter(join, type);
        activeChildRecycle.setAdapter(activeAdapter);
        activeAdapter.setOnItemChildClickListener(this);
        activeAdapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(getContext(), activeChildRecycle, "您还没有参加活动", R.mipmap.activity_default_img));
        shareUtil = new ShareUtil(getContext());
        return view;
    }

    /**
     * Requests the current page and merges its items into list. Each reply that arrives while the
     * view exists ends with the spinner stopped.
     */
    public void getData() {
        // Page 1 is a first load or a reload, so its reply replaces the list.
        final boolean isrefresh = page == 1;
        if (TemperatureApplication.isNetAvailable(getContext())) {
            // The stored phone and token default to empty strings; the page size and current page
            // go with every call.
            TempApiFactory.getInstance().getApi().getjoinActive(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), 1, limit, page).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (getView() == null) {
                        return;
                    }
                    // hideDialog runs on every reply branch: success, error code, parse failure
                    // and unsuccessful HTTP status.
                    if (response.isSuccessful()) {
                        hideDialog();
                        try {
                            JSONObject o = new JSONObject(response.body());
                            int code = o.getInt("code");
                            String msg = o.getString("msg");
                            if (code == 0) {
                                // Gson parses the body a second time, only when code is 0.
                                MyActivityBean myActivityBean = new Gson().fromJson(response.body(), MyActivityBean.class);
                                if (myActivityBean != null && myActivityBean.getData() != null) {
                                    // Page 1 replaces the list, a later page is appended, even
                                    // when a pull started while a scroll load was pending.
                                    if (isrefresh) {
                                        list.clear();
                                    }
                                    list.addAll(myActivityBean.getData());
                                    // 本页不足一页时说明没有更多数据
                                    if (myActivityBean.getData().size() < limit) {
                                        // E.g. 7 items with a limit of 10 ends paging; exactly 10
                                        // allows one more request, which may come back empty.
                                        GOGETDATA = false;
                                    } else {
                                        GOGETDATA = true;
                                    }
                                    // The same list instance is handed over each time, so the
                                    // adapter shows all pages so far.
                                    activeAdapter.setNewData(list);
                                }
                            } else {
                                // Any non-zero code only shows the server's msg; no code gets
                                // separate handling here.
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                hideDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                        }
                    } else {
                        hideDialog();
                    }
                    refresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getView() == null) {
                        return;
                    }
                    hideDialog();
                    refresh.setRefreshing(false);
                    // A failed next page is asked for again on the next scroll.
                    if (page > 1) {
                        // E.g. a failed page 3 sets page back to 2 and GOGETDATA to true, so the
                        // next scroll asks for page 3 again; a failed page 1 changes neither.
                        page--;
                        GOGETDATA = true;
                    }
                    LogTrack.e("Throwable   E" + t);
                }
            });
        } else {
            // No request is sent when the network check fails; the same rollback as onFailure
            // follows.
            Toast.makeText(getContext(), "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
            hideDialog();
            refresh.setRefreshing(false);
            // A skipped next page is asked for again on the next scroll.
            if (page > 1) {
                page--;
                GOGETDATA = true;
            }
        }
    }

    /**
     * Resets to page 1, whose reply replaces the list.
     */
    public void reduction() {//恢复数据
        page = 1;
        getData();
    }

    void PullData() {
        activeChildRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All three must hold, so no scroll load starts during a pull reload.
                if (isSlideToBottom(recyclerView) && GOGETDATA && !refresh.isRefreshing()) {
                    GOGETDATA = false;
                    // E.g. after a full page 1 this requests page 2, which getData treats as an
                    // append.
                    page++;
                    showDialog();
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Visible height plus scrolled distance against total height: 800 + 1200 >= 2000 is the
     * bottom. A list shorter than the view also counts, with extent equal to range.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending pull reload so it cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.my_share:
                // Stores the tapped item's id for the share callbacks; its status goes to the
                // dialog.
                id = list.get(position).getId();
                new ShareDialog(getContext(), this, 2, list.get(position).getStatus()).show();
                break;
        }
    }

    @Override
    public void wxdynimic() {
        // Each share callback passes a channel key, the stored id and 2 to ShareUtil.
        shareUtil.getShareData("wxd", id, 2);
    }

    @Override
    public void wxfriend() {
        shareUtil.getShareData("wxp", id, 2);
    }

    @Override
    public void qzone() {
        shareUtil.getShareData("qz", id, 2);
    }

    @Override
    public void qqfriend() {
        shareUtil.getShareData("qf", id, 2);
    }

    @Override
    public void weibo() {
        shareUtil.getShareData("weibo", id, 2);
    }

    @Override
    public void activeDelete() {
    }

    @Override
    public void acviveEnd() {
    }

}
