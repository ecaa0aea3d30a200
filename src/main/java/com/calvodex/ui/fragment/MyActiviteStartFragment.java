/*
 * Shows a paged, pull-to-refresh list of the user's activities in a RecyclerView and lets each row
 * be shared, deleted or ended. Loading runs through getData, which picks one of two TempApi
 * endpoints from the "join" argument, parses the String body, and appends or replaces rows in the
 * list that backs the adapter. The page, GOGETDATA and the refresh spinner together gate loads. A
 * pull resets to page 1 through reduction, while the scroll listener from PullData asks for the
 * next page only when the previous load allowed it. A tapped share button stores its row id, which
 * the ShareInterface and DealAcitve callbacks then act on, and a successful delete or end reloads
 * from page 1.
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
import com.calvodex.utils.WechatShareManager;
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

public class MyActiviteStartFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, ShareInterface, DealAcitve {
    Unbinder unbinder;
    ShareUtil shareUtil;
    /**
     * Built with this fragment as its DealAcitve listener, so success() runs after it finishes a
     * delete or end.
     */
    private ActiveDeal activeDeal;
    /**
     * Id of the row whose share button was tapped last. Every share, delete and end callback uses
     * it, and it stays until another row is tapped.
     */
    private int id;
    /**
     * Gates loading more rows when scrolled to the end. It is set only after a successful
     * response and cleared while a next page loads, so no further page is requested before that
     * load returns. A failed or offline next-page load sets it again.
     */
    private boolean GOGETDATA;
    /**
     * Starts at 1 and goes back to 1 on every refresh. Scrolling to the end increments it before
     * the request, and a failed or offline next-page load takes it back.
     */
    private int page = 1;
    private int limit = 10;
    private boolean join;
    private Handler handler = new Handler();
    /**
     * Holds the rows from all loaded pages. The adapter is given this list, so click positions
     * index into it.
     */
    private List<MyActivityBean.DataBean> list;
    /**
     * Read from the "type" argument and passed to both the adapter and the non-join request.
     */
    private int type;

    @BindView(R.id.active_child_recycle)
    RecyclerView activeChildRecycle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    MineActiveAdapter activeAdapter;
    WechatShareManager manager = WechatShareManager.getInstance(getContext());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.active_child_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        // The end offset is 24dp converted to pixels, for example 72 px on a density-3 screen.
        refresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 reloads one second after the pull. The spinner keeps showing until the
                // response or failure callback, or the offline branch, clears it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reduction();
                    }
                }, 1000);
            }
        });
        // Posted so the spinner is forced off after the layout has run.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });
        list = new ArrayList<>();
        // Fragment arguments must be set. The "join" flag below defaults to false when absent.
        type = getArguments().getInt("type");
        join = getArguments().getBoolean("join", false);
        RecyclerViewHelper.Builder.getInstance()
                .layoutManager(0)
                .build()
                .attachToRecyclerView(activeChildRecycle);
        activeAdapter = new MineActiveAdapter(join, type);
        activeChildRecycle.setAdapter(activeAdapter);
        // The adapter shows this while it holds no rows, including when the first load fails.
        activeAdapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(getContext(), activeChildRecycle,
                "您还没有参加活动", R.mipmap.activity_default_img));
        activeAdapter.setOnItemChildClickListener(this);
        shareUtil = new ShareUtil(getContext());
        activeDeal = new ActiveDeal(getContext(), this);
        // The initial load is page 1 with isrefresh false. The list is still empty, so appending
        // gives the same result as replacing. Every branch of getData hides the dialog again.
        showDialog();
        getData(false);
        PullData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending delayed reduction so it cannot run against views that are unbound on the
        // next line.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Pull-to-refresh and success() use this. It resets paging and replaces the rows instead of
     * appending.
     */
    public void reduction() {
        page = 1;
        getData(true);
    }

    void PullData() {
        activeChildRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The isRefreshing check keeps a next-page load from overlapping a pull, including
                // the one-second wait before the pull's load starts.
                if (isSlideToBottom(recyclerView)) {
                    if (GOGETDATA && !refresh.isRefreshing()) {
                        // page is raised before the call because getData reads the field when it
                        // builds the request.
                        page++;
                        GOGETDATA = false;
                        showDialog();
                        getData(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // The list is at its end when visible height plus scrolled distance reaches the content
        // height, for example extent 800 plus offset 1200 against range 2000. Content shorter than
        // the view also counts, since extent then equals range at offset 0.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }


    public void getData(boolean isrefresh) {
        if (TemperatureApplication.isNetAvailable(getContext())) {
            TempApi api;
            Call<String> call;
            // join selects the joined-activities endpoint with fixed arguments. Otherwise the type
            // argument goes to getMyActive. Both send the stored phone and token, plus limit and
            // page.
            if (join) {
                api = TempApiFactory.getInstance().getApi();
                call = api.getjoinActive(MyPreferencesManager.getString("phone", ""),
                        MyPreferencesManager.getString("token", ""), 3, limit, page);
            } else {
                api = TempApiFactory.getInstance().getApi();
                call = api.getMyActive(MyPreferencesManager.getString("phone", ""),
                        MyPreferencesManager.getString("token", ""), type, 5, limit, page);
            }
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A response can arrive after onDestroyView. Returning here keeps unbound
                    // views such as refresh from being touched.
                    if (getView() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        try {
                            // The body is parsed as plain JSON first to read code and msg. A
                            // missing key throws JSONException, which is logged and leaves the
                            // rows unchanged.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (0 == code) {
                                // Only code 0 maps the body to MyActivityBean. A null data array
                                // leaves the list and flags as they were.
                                MyActivityBean body = (new Gson()).fromJson(response.body(), MyActivityBean.class);
                                if (body != null && body.getData() != null) {
                                    // Clearing on refresh replaces the old rows. Without it, a
                                    // pull would duplicate them.
                                    if (isrefresh) list.clear();
                                    list.addAll(body.getData());
                                    // Compares this page, not the accumulated list. Page 1 with
                                    // 10 rows sets it true, and page 2 with 3 rows sets it false.
                                    if (body.getData().size() < limit) {
                                        GOGETDATA = false;
                                    } else GOGETDATA = true;

                                    activeAdapter.setNewData(list);
                                }
                            } else if (code == 500) {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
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
                    // Every response that reaches onResponse with a view still present ends here,
                    // whatever its status or code, so the spinner and dialog clear.
                    refresh.setRefreshing(false);
                    hideDialog();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getView() == null) {
                        return;
                    }
                    // Only a next-page failure is undone. For example, page 3 goes back to 2 and
                    // scrolling may retry. A failed page 1 keeps GOGETDATA as it was.
                    if (page > 1) {
                        page--;
                        GOGETDATA = true;
                    }
                    hideDialog();
                    refresh.setRefreshing(false);
                }
            });
        } else {
            // The offline check happens before any call is built, so nothing is queued and the
            // same rollback as onFailure applies.
            Toast.makeText(getContext(), "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
            if (page > 1) {
                page--;
                GOGETDATA = true;
            }
            hideDialog();
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.my_share:
                // Row data comes from list, which matches the adapter's positions because the
                // adapter was given that list.
                id = list.get(position).getId();
                new ShareDialog(getContext(), this, 2, list.get(position).getStatus()).show();
                break;
        }
    }

    /**
     * 微信朋友圈
     */
    @Override
    public void wxdynimic() {
        // Each share callback passes the stored row id, a channel key and the same value 2 to
        // ShareUtil.
        shareUtil.getShareData("wxd", id, 2);
    }

    /**
     * 微信好友
     */
    @Override
    public void wxfriend() {
        shareUtil.getShareData("wxp", id, 2);
    }

    /**
     * qq空间
     */
    @Override
    public void qzone() {
        shareUtil.getShareData("qz", id, 2);
    }

    /**
     * qq好友
     */
    @Override
    public void qqfriend() {
        shareUtil.getShareData("qf", id, 2);
    }

    /**
     * 微博
     */
    @Override
    public void weibo() {
        shareUtil.getShareData("weibo", id, 2);
    }

    /**
     * 删除
     */
    @Override
    public void activeDelete() {
        // Delete and end are sent for the stored id, and ActiveDeal reports completion through
        // success().
        activeDeal.deleteActive(id);
    }

    /**
     * 取消
     */
    @Override
    public void acviveEnd() {
        activeDeal.endActive(id);
    }

    /**
     * 成功之后回调
     */
    @Override
    public void success() {
        // Reloads from page 1 so the changed row shows its new state.
        reduction();
    }

}
