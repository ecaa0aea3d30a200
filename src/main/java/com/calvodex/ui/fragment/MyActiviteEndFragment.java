/*
 * Shows the user's activities as a paged list in a pull-to-refresh RecyclerView, and picks one of
 * two server queries by the "join" argument. The first load and each pull reload page 1 and
 * replace the list. Scrolling to the bottom appends the next page of ten. The scroll listener, the
 * pull handler and the network callback share the page counter, the list and GOGETDATA, and a
 * failed or skipped next page rolls the counter back. Tapping an item's share button stores its
 * id, and the dialog's share, delete and end choices act on that id.
 */
package com.calvodex.ui.fragment;

import android.content.Intent;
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
import com.calvodex.api.TempApi;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.MyActivityBean;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.adapter.MineActiveAdapter;
import com.calvodex.ui.dialog.ShareDialog;
import com.calvodex.utils.ActiveDeal;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.ShareUtil;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.calvodex.wdinterface.DealAcitve;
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
 * Serves as the share dialog's ShareInterface and as ActiveDeal's DealAcitve, so both report back
 * to this fragment.
 */
public class MyActiviteEndFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, ShareInterface, DealAcitve {
    @BindView(R.id.active_child_recycle)
    RecyclerView activeChildRecycle;
    /**
     * Bound in onCreateView and released in onDestroyView; the getView() checks in the delayed and
     * network callbacks keep them off the views after that.
     */
    Unbinder unbinder;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private int type;//从宿主哪里拿到类型
    /**
     * Whether a scroll may load another page. It stays false until a response returns a full page,
     * so no paging happens before the first load, and a page load clears it until its reply.
     */
    private boolean GOGETDATA;
    /**
     * Page number sent with each request, starting at 1. reduction() resets it, a scroll load
     * raises it, and a failed or skipped next page lowers it again.
     */
    private int page = 1;
    /**
     * Page size; a reply shorter than this is taken as the last page.
     */
    private int limit = 10;
    /**
     * Runs the delayed pull reload; onDestroyView drops its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Every item loaded so far, in page order; click positions from the adapter index into it,
     * since it is the list handed to setNewData.
     */
    private List<MyActivityBean.DataBean> list;
    MineActiveAdapter activeAdapter;
    private boolean join = false;//判断是否是我参加的
    ShareUtil shareUtil;
    /**
     * Id of the item whose share button was tapped last; the share, delete and end callbacks all
     * use it.
     */
    private int id;
    private ActiveDeal activeDeal;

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
                // reply or the failure path clears it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be destroyed during that second; without this check
                        // reduction() would reach unbound views.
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
        // The host must supply an arguments Bundle with "type", and "join" is optional; a missing
        // Bundle throws here.
        type = getArguments().getInt("type");
        join = getArguments().getBoolean("join", false);
        RecyclerViewHelper.Builder.getInstance()
                .layoutManager(0)
                .build()
                .attachToRecyclerView(activeChildRecycle);
        // The adapter receives the same join and type values that select the query in getData.
        activeAdapter = new MineActiveAdapter(join, type);
        activeChildRecycle.setAdapter(activeAdapter);
        activeAdapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(getContext(), activeChildRecycle, "您还没有参加活动", R.mipmap.activity_default_img));
        activeAdapter.setOnItemChildClickListener(this);
        showDialog();
        // The first load asks for page 1 with isrefresh false; since the list is still empty,
        // appending has the same effect as replacing.
        getData(false);
        PullData();
        shareUtil = new ShareUtil(getContext());
        activeDeal = new ActiveDeal(getContext(), this);
        return view;
    }

    /**
     * Reloads page 1 with isrefresh true so the reply replaces the list; pull-to-refresh and
     * success() both use it.
     */
    public void reduction() {//恢复数据
        page = 1;
        getData(true);
    }

    void PullData() {
        activeChildRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All three must hold, so a scroll load never starts while a pull reload shows its
                // spinner.
                if (isSlideToBottom(recyclerView) && GOGETDATA && !refresh.isRefreshing()) {
                    GOGETDATA = false;
                    // E.g. after page 1 returned 10 items this requests page 2, and that reply
                    // decides whether page 3 may follow.
                    page++;
                    showDialog();
                    getData(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Visible height plus scrolled distance against total content height: extent 800 + offset 1200
     * >= range 2000 is the bottom. A list shorter than the view also counts, since extent equals
     * range at offset 0.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * isrefresh true clears the list before adding the reply's items; false appends them. Each
     * reply that arrives while the view exists ends by hiding the dialog and spinner.
     */
    public void getData(final boolean isrefresh) {
        if (TemperatureApplication.isNetAvailable(getContext())) {
            TempApi api = TempApiFactory.getInstance().getApi();
            Call<String> call;
            // With join set, type is not sent. Both queries send the stored phone and token, which
            // default to empty strings.
            if (join) {//判断是我参加的获取数据
                call = api.getjoinActive(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), 6, limit, page);
            } else {
                call = api.getMyActive(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), type, 6, limit, page);
            }
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The reply may arrive after the view is destroyed; returning here keeps it
                    // off the unbound RecyclerView and spinner.
                    if (getView() == null) {
                        return;
                    }
                    try {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                int code = obj.getInt("code");
                                String message = obj.getString("msg");
                                if (code == 0) {
                                    // The body is parsed twice: first as a JSONObject for code and
                                    // msg, then into MyActivityBean with Gson, and only when code
                                    // is 0.
                                    MyActivityBean myactive = new Gson().fromJson(response.body(), MyActivityBean.class);
                                    if (myactive != null && myactive.getData() != null) {
                                        if (isrefresh) list.clear();
                                        list.addAll(myactive.getData());
                                        // 本页不足一页时说明没有更多数据
                                        if (myactive.getData().size() < limit) GOGETDATA = false;
                                        else GOGETDATA = true;
                                        // The same list instance goes to the adapter every time,
                                        // so it shows all pages loaded so far.
                                        activeAdapter.setNewData(list);
                                    }
                                } else if (code == 500) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                } else if (code == 20002) {
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                } else if (code == 20003) {
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Reached for any code and after a parse error, so the dialog and spinner are
                    // cleared in those cases too.
                    hideDialog();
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
                        // E.g. a failed page 3 returns page to 2 and sets GOGETDATA, so the next
                        // scroll to the bottom requests page 3 again. A failed page 1 changes
                        // neither.
                        page--;
                        GOGETDATA = true;
                    }
                }
            });
        } else {
            // No request is sent when the network check fails; the rollback below mirrors
            // onFailure.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.my_share:
                // Stores the tapped item's id for the dialog's later callbacks; its status is
                // passed to the dialog.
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
        // Delete and end act on the id stored at the last share tap.
        activeDeal.deleteActive(id);
    }

    @Override
    public void acviveEnd() {
        activeDeal.endActive(id);
    }

    @Override
    public void success() {
        // ActiveDeal calls this through DealAcitve; reloading page 1 replaces the list with fresh
        // server data.
        reduction();
    }
}
