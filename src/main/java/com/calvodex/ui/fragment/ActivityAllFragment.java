/*
 * Shows a paged list of activities of one kind, set by activeType, loaded with the device's last
 * position and city. Creating the view starts a single location fix, and the result, good or bad,
 * triggers getData. Pull-to-refresh resets page to 1 and starts a new fix after a delay. Scrolling
 * to the bottom raises page and calls getData directly while GOGETDATA is true. Each successful
 * reply also passes the total hours to the parent ActivityFragment through its static field.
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.ActiveBean;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.adapter.ActiveAdapter;
import com.calvodex.utils.LogTrack;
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

public class ActivityAllFragment extends BaseFragment implements AMapLocationListener {
    ActiveAdapter activeAdapter;
    @BindView(R.id.active_child_recycle)
    RecyclerView activeChildRecycle;
    Unbinder unbinder;
    private List<ActiveBean.DataBean.ActivesBean.RecordsBean> list;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Pages start at 1. A refresh resets to 1, and each bottom scroll adds 1 before getData runs.
     */
    private int page = 1;
    /**
     * Page size and end-of-data test: a reply with fewer than 10 records stops paging. For
     * example, 7 records leave GOGETDATA false, while 10 set it true.
     */
    private int limit = 10;
    /**
     * The scroll listener fetches the next page only while this is true. A page load clears it
     * until its reply.
     */
    private boolean GOGETDATA;
    /**
     * Created once by fixLocation and reused, so later calls only restart it.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * These stay 0 and area stays empty until a fix arrives; they are sent as text, so an unknown
     * position is sent as "0.0".
     */
    private double longitude, latitude;
    private String area = "";
    /**
     * Runs the delayed reload; anything still pending is removed in onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * The kind of activity listed: 0 all; the subclasses set 1 person, 2 organisation, 3 help.
     */
    protected int activeType = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.active_child_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        // The spinner's end offset is 24 dp converted to pixels for this screen, e.g. 72 px at a
        // density factor of 3.
        refresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 1000 ms. The spinner stays on meanwhile and blocks paging.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delay can outlast the view, so the reload is skipped once the view
                        // is gone.
                        if (getView() == null) {
                            return;
                        }
                        reduction();
                    }
                }, 1000);
            }
        });
        // This only starts the fix; the first getData comes from onLocationChanged. That method
        // uses list and activeAdapter, so both must exist by the time a location result is
        // handled.
        fixLocation();
        list = new ArrayList<>();
        PullData();
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(activeChildRecycle);
        activeAdapter = new ActiveAdapter();
        // The empty view shows whenever the adapter holds no records, including before the first
        // reply.
        activeAdapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(getContext(), activeChildRecycle, "暂无活动", R.mipmap.activity_default_img));
        activeChildRecycle.setAdapter(activeAdapter);
        return view;
    }

    private void fixLocation() {
        // Only the first call sets up a single high-accuracy fix. Later calls reuse those options
        // and simply start again.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getContext());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //只定位一次。
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // The result arrives in onLocationChanged, which calls getData, so every page-1 load
            // follows a location attempt.
            mLocationClient.startLocation();
        } else {
            mLocationClient.startLocation();
        }
    }

    /**
     * Requests the current page with the last position and city. With no network, only the
     * progress dialog and the spinner are stopped.
     */
    public void getData() {
        // Page 1 is a first load or a reload, so its reply replaces the list.
        final boolean isrefresh = page == 1;
        if (TemperatureApplication.isNetAvailable(getContext())) {
            // Sends the stored phone and token, the page size, the page, activeType, and the last
            // position and city; the reply body is read as a raw string.
            TempApiFactory.getInstance().getApi().getActivityData(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), limit, page, activeType, longitude + "", latitude + "", area)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // A reply can arrive after the view is destroyed, and then nothing is
                            // touched.
                            if (getView() == null) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject object = new JSONObject(response.body());
                                    // A missing code or msg throws JSONException, which is only
                                    // printed. The spinner is still stopped below because the
                                    // catch does not return.
                                    int code = object.getInt("code");
                                    String msg = object.getString("msg");
                                    if (code == 0) {
                                        ActiveBean bean = new Gson().fromJson(response.body(), ActiveBean.class);
                                        // Records are taken only when data and actives are
                                        // non-null; otherwise the list and GOGETDATA stay as they
                                        // were.
                                        if (bean != null) {
                                            if (bean.getData() != null) {
                                                if (bean.getData().getActives() != null) {
                                                    // A reply to page 1 clears the list and paging
                                                    // appends.
                                                    if (isrefresh) {
                                                        list.clear();
                                                    }
                                                    list.addAll(bean.getData().getActives().getRecords());
                                                    if (bean.getData().getActives().getRecords().size() < limit) {
                                                        GOGETDATA = false;
                                                    } else {
                                                        GOGETDATA = true;
                                                    }
                                                    // The same list object is passed each time, so it
                                                    // holds every page loaded since the last page-1
                                                    // reply.
                                                    activeAdapter.setNewData(list);
                                                }
                                            }
                                        }
                                        // Total hours are set even when there are no records. They
                                        // go to the parent through its static field, which the
                                        // parent sets when it creates its view.
                                        if (bean != null && bean.getData() != null) {
                                            ActivityFragment.fragment.setHour(bean.getData().getTotalhour());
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
                                // Example: a scroll raised page to 3 and the request failed. page
                                // goes back to 2, so the next bottom scroll asks for 3 again.
                                page--;
                                GOGETDATA = true;
                            }
                            LogTrack.e("Throwable   E" + t);
                        }
                    });
        } else {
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
     * Restarts from page 1 by getting a fresh fix. The request itself comes from
     * onLocationChanged, and its page-1 reply replaces the list.
     */
    public void reduction() {
        page = 1;
        fixLocation();
    }

    /**
     * Only scroll state changes are checked, not each scrolled pixel; onScrolled adds nothing to
     * the default.
     */
    void PullData() {
        activeChildRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isSlideToBottom(recyclerView)) {
                    // The spinner check keeps a bottom scroll from loading a page while a refresh
                    // is pending or running.
                    if (GOGETDATA && !refresh.isRefreshing()) {
                        // Cleared before the request so more state changes at the bottom cannot
                        // start a second load. The reply, a failure or a skipped request sets it
                        // again.
                        GOGETDATA = false;
                        page++;
                        showDialog();
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * The bottom is reached when extent plus offset covers the range. For example, a range of 2000
     * px with an extent of 800 and an offset of 1200 gives 2000 >= 2000, which counts as the
     * bottom.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending reloads are dropped before the views are unbound.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (getView() == null) {
            return;
        }
        // Error code 0 means a usable fix. On any other code the position and city fall back to 0
        // and empty, and the list is loaded anyway.
        if (aMapLocation.getErrorCode() == 0) {
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            area = aMapLocation.getCity();
            getData();
        } else {
            Toast.makeText(getContext(), "定位失败", Toast.LENGTH_SHORT).show();
            longitude = 0;
            latitude = 0;
            area = "";
            getData();
        }
    }
}
