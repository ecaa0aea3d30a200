/*
 * Lists organizations the user can join, filtered by a search keyword and an area code, with
 * pull-to-refresh and paging when the list is scrolled to the bottom. On creation it shows a
 * progress dialog and starts a single high-accuracy location fix. A successful fix supplies the
 * area code and district name and triggers the first load, while a failed fix hides the dialog and
 * asks the user to pick a region. Each fresh load goes through reduction, which resets the shared
 * list and page before getData; getData's callback appends results, sets the load-more flag and
 * stops the refresh spinner.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calvodex.R;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.JoinOrgBean;
import com.calvodex.ui.adapter.JoinOrgListAdapter;
import com.calvodex.ui.dialog.AddressDialog;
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

public class JoinOrgActivity extends BaseWriteActivity implements AddressDialog.AddressInterface, AMapLocationListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.choose_addr_text)
    TextView chooseAddrText;
    @BindView(R.id.choose_addr_linear)
    LinearLayout chooseAddrLinear;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.search_image)
    ImageView searchImage;
    @BindView(R.id.searchRecycle)
    RecyclerView searchRecycle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.icon)
    ImageView icon;
    /**
     * Area code sent with every request; set from the location fix or from getLastCode.
     */
    private String code = "";
    /**
     * Page number starting at 1; reduction resets it to 1 and a scroll-to-bottom load increments
     * it.
     */
    private int page = 1;
    /**
     * Page size; a response shorter than this ends paging.
     */
    private int limit = 10;
    /**
     * True only after a full page (limit items) has arrived. Scroll-to-bottom loads the next page
     * only while it is true, and it starts false and is cleared while a page loads.
     */
    private boolean GOGETDATA;
    /**
     * Shared result list; after each successful response the adapter is given this same list.
     */
    private List<JoinOrgBean.DataBean> list;
    JoinOrgListAdapter adapter;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created while onCreate's instance is built on the main thread, so the delayed refresh work
     * runs there and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        ButterKnife.bind(this);
        titleTitle.setText("找组织");

        //刷新控件刷新动画设置
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        int start = 0;
        // Converts 24dp to pixels for the spinner's end position, e.g. 48px on a screen with
        // density 2.
        int end = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        refresh.setProgressViewOffset(false, start, end);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Waits one second, then reloads page 1 with the current keyword and area code;
                // the spinner stays on meanwhile, which also blocks paging on scroll.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        reduction(searchText.getText().toString().trim(), code);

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
        // No request is sent here. The list is first loaded when onLocationChanged calls
        // reduction, and hideDialog runs in getData's callbacks or when the fix fails.
        showDialog();

        // The scroll listener is attached before any data arrives and does nothing until GOGETDATA
        // becomes true.
        PullData();

        // The fix is one-shot, so the automatic first load happens at most once per screen.
        fixLocation();

        RecyclerViewHelper.Builder.getInstance()
                .layoutManager(0)
                .build()
                .attachToRecyclerView(searchRecycle);
        // The adapter starts empty and shows the empty view until a response fills the list.
        adapter = new JoinOrgListAdapter();
        searchRecycle.setAdapter(adapter);
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, searchRecycle, "暂无组织", R.mipmap.home_association_img));

    }

    @OnClick({R.id.title_back, R.id.search_image, R.id.choose_addr_linear, R.id.choose_addr_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Only the text view opens the region dialog; a chosen region is handled in
            // getLastAddress and getLastCode.
            case R.id.choose_addr_text:
                new AddressDialog().show(getSupportFragmentManager(), "");
                break;
            case R.id.search_image:
                // A search always restarts from page 1 with the current area code.
                reduction(searchText.getText().toString().trim(), code);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取加入组织列表
     *
     * @param keyword 搜索内容
     * @param code    areaCode
     */
    public void getData(String keyword, String code) {

        // Phone and token come from stored preferences and go with the page, size, keyword and
        // area code.
        TempApiFactory.getInstance().getApi().getOrgData(
                MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""),
                page,
                limit,
                keyword,
                code
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Hides the dialog shown in onCreate or before a next-page load, whatever the
                // response holds.
                hideDialog();
                // An HTTP error undoes a next-page increment and re-enables paging, so the next
                // scroll to the bottom asks for the same page again; for page 1 nothing changes.
                if (!response.isSuccessful()) {
                    refresh.setRefreshing(false);
                    if (page > 1) {
                        page--;
                        GOGETDATA = true;
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // This local code is the server's status and hides the area-code field inside
                    // this block.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        JoinOrgBean bean = new Gson().fromJson(response.body(), JoinOrgBean.class);
                        if (bean != null && bean.getData() != null) {
                            // A pull-to-refresh response replaces the list rather than appending;
                            // for other first-page loads reduction has already cleared it.
                            if (refresh.isRefreshing()) {
                                list.clear();
                            }
                            list.addAll(bean.getData());
                            // 本页不足一页时不再加载更多
                            if (bean.getData().size() < limit) {
                                GOGETDATA = false;
                            } else {
                                GOGETDATA = true;
                            }
                            adapter.setNewData(list);
                        } else {
                            // A success without data still resets the adapter, so a cleared list
                            // shows the empty view.
                            if (refresh.isRefreshing()) {
                                list.clear();
                            }
                            adapter.setNewData(list);
                        }
                    } else if (code == 500) {
                        // Code 500 shows the server's message, while 20002 and 20003 both open
                        // LoginActivity; other codes only stop the spinner below.
                        Toast.makeText(JoinOrgActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002) {
                        Intent intent = new Intent(JoinOrgActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (code == 20003) {
                        Intent intent = new Intent(JoinOrgActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after every status code and after a JSONException, so those paths all
                // stop the spinner.
                refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure also restores the page: e.g. a failed page 3 sets page back to
                // 2 with paging re-enabled, so the next scroll to the bottom retries page 3.
                refresh.setRefreshing(false);
                LogTrack.e("Throwable   " + t);
                hideDialog();
                if (page > 1) {
                    page--;
                    GOGETDATA = true;
                }
            }
        });
    }

    /**
     * 城市
     *
     * @param address 获取城市名
     */
    @Override
    public void getAddress(String address) {

    }

    @Override
    public void getCode(String code) {

    }

    /**
     * 底部弹框
     *
     * @param address AddressDialog传过来的city
     */
    @Override
    public void getLastAddress(String address) {
        // Only updates the label; the reload happens in getLastCode.
        chooseAddrText.setText(address);
    }

    /**
     * 获取areacode
     *
     * @param code areacode
     */
    @Override
    public void getLastCode(String code) {
        // Replaces the located area code and reloads from page 1 with the current keyword.
        this.code = code;
        reduction(searchText.getText().toString().trim(), this.code);
    }

    /**
     * Every fresh query goes through here; clearing the list and setting page to 1 before getData
     * keeps earlier keyword or area results out of the new list.
     */
    public void reduction(String keyword, String code) {
        list.clear();
        page = 1;
        getData(keyword, code);

    }

    /**
     * 定位
     */
    private void fixLocation() {
        // The null check stops a second call from creating another client; onDestroy releases the
        // one made here.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //单次定位，设置为高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * 上拉加载
     */
    void PullData() {
        searchRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, so a load starts when a drag or
                // fling ends at the bottom, not on every scrolled pixel.
                if (isSlideToBottom(recyclerView)) {
                    if (GOGETDATA) {
                        // Skipped during pull-to-refresh so a next page is not appended to a list
                        // that is being replaced.
                        if (!refresh.isRefreshing()) {
                            // page is increased before the request is sent; a failed load takes
                            // it back.
                            GOGETDATA = false;
                            // The flag was cleared first, so further scroll events cannot send a
                            // second request for the same page before this one returns.
                            page++;
                            showDialog();
                            getData(searchText.getText().toString().trim(), code);

                        }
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
        // True when the visible window reaches the end of the content, e.g. range 2000, extent 800
        // and offset 1200 give 2000 >= 2000.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * @param aMapLocation 自动定位信息
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is taken as success; the adCode then serves as the area code for later
        // requests until a region is picked.
        if (aMapLocation.getErrorCode() == 0) {
            code = aMapLocation.getAdCode();
            chooseAddrText.setText(aMapLocation.getDistrict());
            reduction(searchText.getText().toString().trim(), code);
        } else {
            // Without a fix no request is sent, so the dialog from onCreate is hidden here and the
            // list stays empty until the user searches or picks a region.
            hideDialog();
            Toast.makeText(this, "定位失败，请选择地区", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if fixLocation created one; destroying it ends location work tied
        // to this activity.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
