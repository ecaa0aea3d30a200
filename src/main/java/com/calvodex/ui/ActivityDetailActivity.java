/*
 * Shows one activity's detail screen, chosen by the "id" intent extra, with a paged comment list
 * and one action button whose meaning depends on the sign-up and activity time windows. onCreate
 * starts a location request and loads the first comment page. The detail request (getDetail) is
 * sent only from onLocationChanged, so it always carries the device coordinates. getDetail fills
 * the views and sets the shared fields join, isActivityJoin, isActivity, status, isNativePub, aId
 * and the activity coordinates, which onViewClicked reads later to decide what a button tap does.
 * Sign-up and cancel go through setJoin, and a successful request of either kind reloads the
 * detail; comments page in on scroll through getComment.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.ActiveDetailBean;
import com.calvodex.bean.CommentBean;
import com.calvodex.ui.adapter.CommentAdapter;
import com.calvodex.ui.dialog.AlertDialog;
import com.calvodex.ui.dialog.CommentDialog;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.CommentSuccess;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.calvodex.utils.setSatus;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements setSatus for the join and cancel callbacks, AMapLocationListener for the location
 * result that triggers getDetail, and CommentSuccess for reloading comments after one is posted.
 */
public class ActivityDetailActivity extends BaseWriteActivity implements setSatus, AMapLocationListener, CommentSuccess {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.detail_name)
    TextView detailName;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    /**
     * Activity id from the launching intent, -1 when the extra is absent. It is used for comments,
     * detail, check-in and the other screens, while the sign-up requests use aId instead.
     */
    private int id;
    @BindView(R.id.join_time)
    TextView joinTime;
    @BindView(R.id.org_next)
    ImageView orgNext;
    @BindView(R.id.join_relative)
    RelativeLayout joinRelative;
    @BindView(R.id.org_count)
    TextView orgCount;
    @BindView(R.id.second_image)
    CircleImageView secondImage;
    @BindView(R.id.third_image)
    CircleImageView thirdImage;
    @BindView(R.id.forth_image)
    CircleImageView forthImage;
    /**
     * Description view shown by default; tapping action_more hides it and shows contentDetail1
     * instead.
     */
    @BindView(R.id.content_detail)
    TextView contentDetail;
    /**
     * Server status copied in getDetail. Values 6 and 8 are both treated as ended, by the button
     * label and by the click handler.
     */
    private int status;
    private double latitude;
    private double longitude;
    @BindView(R.id.active_time)
    TextView activeTime;
    @BindView(R.id.image_detail)
    ImageView imageDetail;
    @BindView(R.id.active_type)
    ImageView activeType;
    @BindView(R.id.active_title)
    TextView activeTitle;
    @BindView(R.id.active_address)
    TextView activeAddress;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.address_linear)
    LinearLayout addressLinear;
    @BindView(R.id.join_button)
    Button joinButton;
    @BindView(R.id.temp_scroll)
    NestedScrollView tempScroll;
    @BindView(R.id.help_image)
    CircleImageView helpImage;
    @BindView(R.id.help_name)
    TextView helpName;
    @BindView(R.id.help_object)
    LinearLayout helpObject;
    @BindView(R.id.active_show_time)
    TextView activeShowTime;
    /**
     * True only when the last comment page came back full (limit items), so scrolling to the
     * bottom asks for another page. It starts false, so no paging happens before the first comment
     * response.
     */
    private boolean GOGETDATA;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.comment_recycle)
    RecyclerView commentRecycle;
    @BindView(R.id.comment_edit_linear)
    LinearLayout commentEditLinear;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.action_more)
    ImageView actionMore;
    @BindView(R.id.active_address_small)
    TextView activeAddressSmall;
    @BindView(R.id.first_image)
    CircleImageView firstImage;
    @BindView(R.id.obj_join)
    LinearLayout objJoin;
    @BindView(R.id.action_name)
    TextView actionName;
    /**
     * Second description view holding the same full text. It is used to count lines after layout
     * and is shown only after action_more is tapped.
     */
    @BindView(R.id.content_detail1)
    TextView contentDetail1;
    private CommentAdapter adapter;
    /**
     * activeId from the detail response, sent by cancleJoin and dealJoin. It stays -1 until a
     * getDetail response with code 0 has been applied.
     */
    private int aId = -1;
    /**
     * isJoinActive from the server. A successful dealJoin sets it to 1 and a successful cancel
     * sets it to 2, and setJoin picks its request from this value.
     */
    private int join = -1;
    /**
     * Location client created once in fixLocation; the null check there keeps repeated calls from
     * building a second client.
     */
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Activity window state computed in getDetail: 0 while running, 1 once past, 2 before it
     * starts, and -1 before the first load.
     */
    int isActivity = -1;
    /**
     * Same encoding for the sign-up window, from inSignDate to outSignDate.
     */
    int isActivityJoin = -1;
    /**
     * Holds every comment page loaded so far. A refresh clears it only when the response code is
     * 0, and the whole list is handed to the adapter each time.
     */
    private List<CommentBean.DataBean.ResultListBean> list;
    /**
     * count is the server's total comment number, passed on to CommentDialog; page is the 1-based
     * page number sent with each comment request.
     */
    private int count, page = 1;
    private int limit = 10;
    /**
     * Device position from the location result, sent with getDetail; kept apart from latitude and
     * longitude, which hold the activity's own place.
     */
    private double deviceLatitude;
    private double deviceLongitude;
    /**
     * isNativePub from the detail; the value 1 turns the action button into the entry to
     * OrgManageApplyActivity.
     */
    private int isNativePub = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must happen before any view is touched below, including titleTitle and
        // commentRecycle.
        ButterKnife.bind(this);
        titleTitle.setText("活动详情");
        // Read before fixLocation, because onLocationChanged checks id to decide whether to
        // request the detail.
        id = getIntent().getIntExtra("id", -1);
        fixLocation();
        list = new ArrayList<>();
        commentRecycle.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls as part of tempScroll, whose scroll listener
        // drives the paging.
        commentRecycle.setNestedScrollingEnabled(false);
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(commentRecycle);
        adapter = new CommentAdapter();
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, commentRecycle, "暂无评论"));
        commentRecycle.setAdapter(adapter);
        // Only installs the paging listener; the first page itself is requested by reduction on
        // the next line.
        PullData();
        reduction();
    }

    /**
     * Builds and starts the location client with once-location set and high accuracy mode. Its
     * result arrives in onLocationChanged, which requests the detail.
     */
    private void fixLocation() {
        if (null == mLocationClient) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * Resets paging to page 1 and reloads with isRefresh true, so the list is replaced instead of
     * appended. Called at start-up and from success() after a comment is posted.
     */
    public void reduction() {
        page = 1;
        getComment(true);
    }

    /**
     * Registers the scroll listener that fetches the next comment page.
     */
    void PullData() {
        tempScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once scrolled to the bottom
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The bottom test compares scrollY with content height minus viewport height:
                    // with content 2400 and viewport 1600 it matches at scrollY 800. GOGETDATA
                    // stops further requests once a short page has shown the list is complete.
                    if (GOGETDATA) {
                        // page advances before the request so getComment sends the next page
                        // number; the dialog shown here is hidden by getComment's callbacks.
                        page = page + 1;
                        showDialog();
                        getComment(false);
                    }
                }
            }
        });
    }

    /**
     * Fetches one page of limit comments for id, passing the stored phone and token (empty strings
     * when not stored) and the literal 2 that CommentDialog also receives. isRefresh true replaces
     * the list and false appends. The progress dialog is hidden after any HTTP response, on
     * failure, and when the network is unavailable.
     */
    public void getComment(boolean isRefresh) {
        if (TemperatureApplication.isNetAvailable(this)) {
            TempApiFactory.getInstance().getApi().getComment(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), id,2, limit, page).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsb = new JSONObject(response.body());
                            // The envelope code is read with org.json first; only code 0 is parsed
                            // fully with Gson. Code 500 shows the server msg, 20002 and 20003 open
                            // LoginActivity, and any other code does nothing. The same scheme is
                            // used by getDetail and setJoin.
                            int code = jsb.getInt("code");
                            String msg = jsb.getString("msg");
                            if (code == 0) {
                                // Cleared only inside the code 0 branch, so a refresh that fails
                                // keeps the comments already loaded.
                                if(isRefresh){
                                    list.clear();
                                }
                                CommentBean commentBean = new Gson().fromJson(response.body(), CommentBean.class);
                                if (commentBean != null) {
                                    if (commentBean.getData() != null) {
                                        if (commentBean.getData().getResultList() != null) {
                                            list.addAll(commentBean.getData().getResultList());

                                            // A page shorter than limit marks the end. With 23
                                            // comments and limit 10 the pages hold 10, 10 and 3,
                                            // and only after the third does GOGETDATA become
                                            // false; with exactly 20, a third request returns 0
                                            // items and ends paging.
                                            if (commentBean.getData().getResultList().size() < limit) {
                                                GOGETDATA = false;
                                            } else {
                                                GOGETDATA = true;
                                            }
                                            // The whole accumulated list is passed each time, not
                                            // only the new page.
                                            adapter.setNewData(list);

                                        }
                                    }
                                }
                                if (commentBean != null) {
                                    if (commentBean.getData() != null) {
                                        // The total is taken even when resultList is null. The
                                        // label caps at 999+: 1000 shows 999+, while 999 shows
                                        // 999.
                                        count = commentBean.getData().getTotalNum();
                                        if (commentBean.getData().getTotalNum() > 999) {
                                            commentCount.setText("999+");
                                        } else {
                                            commentCount.setText(commentBean.getData().getTotalNum() + "");
                                        }
                                    }
                                }
                            } else if (code == 500) {
                                Toast.makeText(ActivityDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                Intent intent = new Intent(ActivityDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else if (code == 20003) {
                                Intent intent = new Intent(ActivityDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    hideDialog();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideDialog();
                    LogTrack.e("Throwable   E" + t);
                }
            });
        } else {
            hideDialog();
        }
    }


    /**
     * One click handler, bound by ButterKnife to five views, branching on the view id.
     */
    @OnClick({R.id.title_back, R.id.join_relative, R.id.search_text, R.id.join_button,R.id.action_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.join_relative:
                // Opens the participant list for this activity, with the isorg flag set to true.
                Intent intent1 = new Intent(this, JoinPersonActivity.class);
                intent1.putExtra("id", id);
                intent1.putExtra("isorg", true);
                startActivity(intent1);
                break;
            case R.id.search_text:
                // Opens the comment dialog with the same type value 2 used by getComment and the
                // current total count.
                new CommentDialog(this,2, id, count).show();
                break;
            case R.id.join_button:
                // A user who is not logged in always goes to LoginActivity, whatever state the
                // activity is in.
                if (MyPreferencesManager.getLogin()) {
                    // Ended status (6 or 8) takes priority over every other state, matching the
                    // label getDetail puts on the button.
                    if (status == 6 || status == 8) {
                        Toast.makeText(this, "活动已结束", Toast.LENGTH_SHORT).show();
                    } else {
                        // isNativePub == 1 routes to OrgManageApplyActivity instead of joining;
                        // getDetail labels the button for this case as well.
                        if (isNativePub == 1) {
                            Intent intent = new Intent(this, OrgManageApplyActivity.class);
                            intent.putExtra("isActive", true);
                            intent.putExtra("actId", id);
                            startActivity(intent);
                        } else {


                            // Signed up (join 1): inside the sign-up window, a not-started
                            // activity opens AlertDialog and any other activity state opens
                            // check-in. After the window, a past activity only toasts, a
                            // not-started one opens AlertDialog, and a running one (or -1) opens
                            // check-in. A sign-up state of 2 or -1 does nothing.
                            if (join == 1) {
                                switch (isActivityJoin) {
                                    case 0:
                                        if (isActivity == 2) {
                                            new AlertDialog(this, join).show();
                                        } else {
                                            Intent intent;
                                            // Check-in receives the activity's coordinates from
                                            // getDetail, not the device's.
                                            intent = new Intent(this, CheckInActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("longitude", longitude);
                                            intent.putExtra("latitude", latitude);
                                            startActivity(intent);
                                        }
                                        break;
                                    case 1:
                                        if (isActivity == 1) {
                                            Toast.makeText(this, "活动已结束", Toast.LENGTH_SHORT).show();
                                        } else if (isActivity == 2) {
                                            new AlertDialog(this, join).show();
                                        } else {
                                            Intent intent;
                                            intent = new Intent(this, CheckInActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("longitude", longitude);
                                            intent.putExtra("latitude", latitude);
                                            startActivity(intent);
                                        }
                                        break;
                                }

                            } else {
                                // Not signed up: AlertDialog opens with the current join value
                                // only inside the sign-up window. After or before the window a
                                // toast explains why, and -1 does nothing.
                                switch (isActivityJoin) {
                                    case 0:
                                        new AlertDialog(this, join).show();
                                        break;
                                    case 1:
                                        Toast.makeText(this, "报名已结束", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        Toast.makeText(this, "报名未开始", Toast.LENGTH_SHORT).show();
                                        break;
                                }

                            }
                            // Leaves the switch straight from this branch; the break below covers
                            // the ended, review and logged-out paths.
                            break;
                        }

                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.action_more:
                // Swaps the three-line-tested text for the full copy and hides the more button.
                contentDetail.setVisibility(View.GONE);
                contentDetail1.setVisibility(View.VISIBLE);
                actionMore.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Loads the detail with the device coordinates and applies it to every view and state field.
     * It runs after the location result and again after each successful join or cancel. Inside
     * code 0, any exception while applying the data, for example a joinPeoples list shorter than
     * peopleNum, ends in the data error toast.
     */
    public void getDetail() {
        TempApiFactory.getInstance().getApi().getActiveDetail(
                MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""),
                id,
                deviceLatitude,
                deviceLongitude).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsb = new JSONObject(response.body());
                        int code = jsb.getInt("code");
                        String msg = jsb.getString("msg");
                        if (code == 0) {
                            try {
                                ActiveDetailBean activeDetailBean = new Gson().fromJson(response.body(), ActiveDetailBean.class);

                                if (activeDetailBean != null) {
                                    if (activeDetailBean.getData() != null) {
                                        if (activeDetailBean.getData().getActiveImg() != null) {
                                            try {
                                                // activeImg is a string holding a JSON array of
                                                // image URLs. Only the first entry is loaded, an
                                                // empty array loads nothing, and a malformed string
                                                // is caught here, so it never reaches the data error
                                                // toast.
                                                JSONArray jsonArray = new JSONArray(activeDetailBean.getData().getActiveImg());
                                                if (jsonArray.length() > 0) {
                                                    Glide.with(ActivityDetailActivity.this).load(jsonArray.getString(0)).into(imageDetail);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A null image string falls back to the bundled banner
                                            // image.
                                            Glide.with(ActivityDetailActivity.this).load(R.mipmap.banner).into(imageDetail);
                                        }
                                        activeTitle.setText(activeDetailBean.getData().getTitle());
                                        Glide.with(ActivityDetailActivity.this).load(activeDetailBean.getData().getHeadIcon()).into(userImage);
                                        detailName.setText(activeDetailBean.getData().getPubName());
                                        // activeId is kept apart from the intent id because the
                                        // sign-up requests send it.
                                        aId = activeDetailBean.getData().getActiveId();
                                        activeAddress.setText(activeDetailBean.getData().getAddr());
                                        activeAddressSmall.setText(activeDetailBean.getData().getSimpleAddr());
                                        if (activeDetailBean.getData().getDistance().doubleValue() > 500) {

                                            DecimalFormat df = new DecimalFormat("0.0");
                                            address.setText(activeDetailBean.getData().getArea() + " | " + df.format(activeDetailBean.getData().getDistance().divide(new BigDecimal("1000")).doubleValue()) + "km");
                                        } else {
                                            address.setText(activeDetailBean.getData().getArea() + " | 附近");
                                        }
                                        address.setText(activeDetailBean.getData().getArea() + " | " + activeDetailBean.getData().getDistance() + "m");


                                        // Types 1 and 2 hide the beneficiary row and type 3 fills
                                        // it. Any other value leaves the badge and the row as the
                                        // layout defines them.
                                        switch (activeDetailBean.getData().getActiveType()) {
                                            case 1:
                                                Glide.with(ActivityDetailActivity.this).load(R.mipmap.tag_geren_nor).into(activeType);
                                                helpObject.setVisibility(View.GONE);
                                                break;
                                            case 2:
                                                Glide.with(ActivityDetailActivity.this).load(R.mipmap.tag_zuzhi_nor).into(activeType);
                                                helpObject.setVisibility(View.GONE);
                                                break;
                                            case 3:
                                                Glide.with(ActivityDetailActivity.this).load(R.mipmap.tag_bangfu_nor).into(activeType);
                                                Glide.with(ActivityDetailActivity.this).load(activeDetailBean.getData().getBeneficiaryHeadIcon()).into(helpImage);
                                                helpName.setText(activeDetailBean.getData().getBeneficiaryPerson());
                                                break;
                                        }
                                        orgCount.setText(activeDetailBean.getData().getPeopleNum() + "人报名");
                                        // For counts 1 to 3, getJoinPeoples must hold at least
                                        // that many entries, or get() throws and the outer catch
                                        // shows the data error toast. Larger counts show the first
                                        // three.
                                        switch (activeDetailBean.getData().getPeopleNum()) {
                                            case 0:
                                                break;
                                            case 1:
                                                Glide.with(ActivityDetailActivity.this).load(activeDetailBean.getData().getJoinPeoples().get(0)).into(secondImage);
                                                break;
                                            case 2:
                                                Glide.with(ActivityDetailActivity.this).load(activeDetailBean.getData().getJoinPeoples().get(0)).into(secondImage);
                                                Glide.with(ActivityDetailActivity.this).load(activeDetailBean.getData().getJoinPeoples().get(1)).into(thirdImage);
                                                break;
                                            case 3:
                                            default:
                                                Glide.with(ActivityDetailActivity.this).load(activeDetailBean.getData().getJoinPeoples().get(0)).into(secondImage);
                                                Glide.with(ActivityDetailActivity.this).load(activeDetailBean.getData().getJoinPeoples().get(1)).into(thirdImage);
                                                Glide.with(ActivityDetailActivity.this).load(activeDetailBean.getData().getJoinPeoples().get(2)).into(forthImage);
                                                break;
                                        }
                                        // Both ranges are epoch milliseconds, formatted through
                                        // stampToDate.
                                        joinTime.setText(stampToDate(activeDetailBean.getData().getInSignDate()) + "至" + stampToDate(activeDetailBean.getData().getOutSignDate()));
                                        activeTime.setText(stampToDate(activeDetailBean.getData().getInActiveDate()) + "至" + stampToDate(activeDetailBean.getData().getOutActiveDate()));
                                        userName.setText(activeDetailBean.getData().getConnectName());
                                        // join and isNativePub are overwritten from the server on
                                        // every load, replacing whatever setJoin set locally.
                                        join = (activeDetailBean.getData().getIsJoinActive());
                                        isNativePub= activeDetailBean.getData().getIsNativePub();


                                        // One timestamp serves both windows and the countdown, so
                                        // all three agree.
                                        Date date = new Date();

                                        // Strict comparisons give 0 inside the sign-up window, 1
                                        // after it and 2 before it. For a window 1000 to 2000, now
                                        // 1500 gives 0, 2500 gives 1 and 500 gives 2. A time
                                        // exactly at 1000 or 2000 matches no branch, and the field
                                        // keeps its old value (-1 on the first load).
                                        if (activeDetailBean.getData().getOutSignDate() > date.getTime() && date.getTime() > activeDetailBean.getData().getInSignDate()) {
                                            isActivityJoin = 0;
                                        } else if (activeDetailBean.getData().getOutSignDate() < date.getTime()) {
                                            isActivityJoin = 1;
                                        } else if (date.getTime() < activeDetailBean.getData().getInSignDate()) {
                                            isActivityJoin = 2;
                                        }
                                        // Same test on the activity window, feeding isActivity.
                                        if (activeDetailBean.getData().getOutActiveDate() > date.getTime() && date.getTime() > activeDetailBean.getData().getInActiveDate()) {
                                            isActivity = 0;
                                        } else if (activeDetailBean.getData().getOutActiveDate() < date.getTime()) {
                                            isActivity = 1;
                                        } else if (date.getTime() < activeDetailBean.getData().getInActiveDate()) {
                                            isActivity = 2;
                                        }
                                        // Button label priority: ended status first, then
                                        // isNativePub 1, then the sign-up state. Combinations not
                                        // listed leave the button's previous look, for example
                                        // join 1 with both windows not yet started.
                                        status = activeDetailBean.getData().getStatus();
                                        if (activeDetailBean.getData().getStatus() == 6 || activeDetailBean.getData().getStatus() == 8) {
                                            joinButton.setBackgroundResource(R.color.search);
                                            joinButton.setText("活动已结束");
                                            joinButton.setTextColor(Color.parseColor("#999999"));
                                        } else {
                                            if(isNativePub==1){
                                                joinButton.setBackgroundResource(R.color.select_color);
                                                joinButton.setText("活动审核");
                                                joinButton.setTextColor(Color.parseColor("#ffffff"));
                                            }else {
                                                if (join == 1) {
                                                    activeShowTime.setText("已结单");
                                                    if (isActivityJoin == 0 && isActivity == 2) {
                                                        joinButton.setBackgroundResource(R.color.search);
                                                        joinButton.setText("取消报名");
                                                        joinButton.setTextColor(Color.parseColor("#999999"));
                                                    } else if (isActivityJoin == 1 && isActivity == 2) {
                                                        joinButton.setBackgroundResource(R.color.search);
                                                        joinButton.setText("取消报名");
                                                        joinButton.setTextColor(Color.parseColor("#999999"));
                                                    } else if (isActivity == 1) {
                                                        joinButton.setBackgroundResource(R.color.search);
                                                        joinButton.setText("活动已结束");
                                                        joinButton.setTextColor(Color.parseColor("#999999"));
                                                    } else if (isActivity == 0) {
                                                        joinButton.setBackgroundResource(R.color.focus_color);
                                                        joinButton.setText("点击签到");
                                                        joinButton.setTextColor(Color.parseColor("#ffffff"));
                                                    }
                                                } else {
                                                    if (isActivityJoin == 0) {
                                                        joinButton.setBackgroundResource(R.color.select_color);
                                                        joinButton.setText("立即报名");
                                                        joinButton.setTextColor(Color.parseColor("#ffffff"));
                                                    } else if (isActivityJoin == 1) {
                                                        joinButton.setBackgroundResource(R.color.search);
                                                        joinButton.setText("报名已结束");
                                                        joinButton.setTextColor(Color.parseColor("#999999"));
                                                    } else if (isActivityJoin == 2) {
                                                        joinButton.setBackgroundResource(R.color.search);
                                                        joinButton.setText("报名未开始");
                                                        joinButton.setTextColor(Color.parseColor("#999999"));
                                                    }
                                                }
                                            }
                                        }
                                        if (activeDetailBean.getData().getStatus() == 6 || activeDetailBean.getData().getStatus() == 8) {
                                            activeShowTime.setText("已结束");
                                        } else {
                                            if (isActivity == 0) {
                                                // Countdown to the activity's end from the remaining
                                                // milliseconds. For example, 90,061,000 ms left
                                                // gives 1 day, 25 % 24 = 1 hour and 1501 % 60 = 1
                                                // minute. Because dayCount is 1, the label shows
                                                // days and hours; under one full day it shows hours
                                                // and minutes.
                                                String day = (activeDetailBean.getData().getOutActiveDate() - date.getTime()) / (24 * 60 * 60 * 1000) + "天";
                                                String hour = (activeDetailBean.getData().getOutActiveDate() - date.getTime()) / (60 * 60 * 1000) % 24 + "小时";
                                                String minute = (activeDetailBean.getData().getOutActiveDate() - date.getTime()) / (60 * 1000) % 60 + "分钟";
                                                int dayCount = (int) ((activeDetailBean.getData().getOutActiveDate() - date.getTime()) / (24 * 60 * 60 * 1000));
                                                if (dayCount > 0) {
                                                    activeShowTime.setText("剩余: " + day + hour);
                                                } else {
                                                    activeShowTime.setText("剩余: " + hour + minute);
                                                }
                                            } else if (isActivity == 1) {
                                                activeShowTime.setText("已结束");
                                            } else {
                                                activeShowTime.setText("活动未开始");
                                            }
                                        }


                                        userPhone.setText(activeDetailBean.getData().getConnectPhone());
                                        contentDetail.setText(activeDetailBean.getData().getActiveDesc());
                                        contentDetail1.setText(activeDetailBean.getData().getActiveDesc());
                                        // These are the activity's own coordinates, later passed
                                        // to CheckInActivity. The device position is kept
                                        // separately in deviceLatitude and deviceLongitude.
                                        longitude = activeDetailBean.getData().getLn();
                                        latitude = activeDetailBean.getData().getLt();


                                        // Show the "more" button only when the description exceeds three lines
                                        contentDetail1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                            @Override
                                            public boolean onPreDraw() {
                                                // Runs once after layout, when the full copy's line
                                                // count is known. More than 3 lines reveals
                                                // action_more; in both branches the full copy is
                                                // hidden, leaving contentDetail on screen. The
                                                // listener removes itself, and returning false
                                                // cancels this one drawing pass.
                                                if (contentDetail1.getLineCount() > 3) {
                                                    actionMore.setVisibility(View.VISIBLE);
                                                    contentDetail1.setVisibility(View.GONE);
                                                } else {
                                                    contentDetail1.setVisibility(View.GONE);
                                                }
                                                contentDetail1.getViewTreeObserver().removeOnPreDrawListener(this);
                                                return false;
                                            }
                                        });
                                    }

                                }
                            } catch (Exception e) {
                                // Any exception while applying the data lands here. hideDialog
                                // runs here and once more after the outer try.
                                Toast.makeText(ActivityDetailActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
                                hideDialog();
                            }

                        } else if (code == 500) {
                            Toast.makeText(ActivityDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002) {
                            Intent intent = new Intent(ActivityDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (code == 20003) {
                            Intent intent = new Intent(ActivityDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideDialog();

                } else {
                    hideDialog();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * Formats epoch milliseconds as a 24-hour date-time in the device's default time zone; 0 gives
     * 1970-01-01 00:00:00 when that zone is UTC. A new SimpleDateFormat is created on each call,
     * so no instance is shared.
     */
    public static String stampToDate(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }


    /**
     * Both setSatus callbacks go to setJoin(join), so the request sent depends on the join field,
     * not on which callback fired.
     */
    @Override
    public void setJoin() {
        setJoin(join);
    }

    @Override
    public void setCancel() {
        setJoin(join);
    }

    /**
     * join 1 sends cancleJoin; any other value, including -1 and 2, sends dealJoin; both send aId.
     * On code 0 the button is relabelled at once and getDetail reloads, recomputing join and the
     * label from the server. Other codes follow getComment's scheme.
     */
    public void setJoin(int join) {
        if (join == 1) {

            TempApiFactory.getInstance().getApi().cancleJoin(
                    MyPreferencesManager.getString("phone", ""),
                    MyPreferencesManager.getString("token", ""),
                    aId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    try {
                        JSONObject jsb = new JSONObject(response.body());
                        int code = jsb.getInt("code");
                        String msg = jsb.getString("msg");
                        if (code == 0) {
                            Toast.makeText(ActivityDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                            // Marks the user as not signed up, so a tap before the reload returns
                            // sends dealJoin.
                            ActivityDetailActivity.this.join = 2;
                            joinButton.setBackgroundResource(R.color.select_color);
                            joinButton.setText("参加报名");
                            // The detail reloads, so the join count follows.
                            getDetail();
                        } else if (code == 500) {
                            Toast.makeText(ActivityDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002) {
                            Intent intent = new Intent(ActivityDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (code == 20003) {
                            Intent intent = new Intent(ActivityDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });

        } else {

            TempApiFactory.getInstance().getApi().dealJoin(
                    MyPreferencesManager.getString("phone", ""),
                    MyPreferencesManager.getString("token", ""),
                    aId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (!response.isSuccessful()) {
                        hideDialog();
                        return;
                    }
                    try {
                        JSONObject jsb = new JSONObject(response.body());
                        int code = jsb.getInt("code");
                        String msg = jsb.getString("msg");
                        if (code == 0) {
                            Toast.makeText(ActivityDetailActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                            // Marks the user as signed up, so the next tap sends cancleJoin.
                            ActivityDetailActivity.this.join = 1;
                            joinButton.setBackgroundResource(R.color.onFocus_color);
                            joinButton.setText("取消报名");
                            getDetail();
                        } else if (code == 500) {
                            Toast.makeText(ActivityDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002) {
                            Intent intent = new Intent(ActivityDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (code == 20003) {
                            Intent intent = new Intent(ActivityDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The join path hides the dialog after every response, and on failure below.
                    hideDialog();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideDialog();
                }
            });
        }

    }


    /**
     * Device coordinates are stored before getDetail so the request carries them. The dialog shown
     * here is hidden by getDetail's callbacks. With id -1 the detail is never requested and the
     * screen keeps its layout defaults.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        deviceLongitude = aMapLocation.getLongitude();
        deviceLatitude = aMapLocation.getLatitude();
        if (id != -1) {
            showDialog();
            getDetail();

        }
    }

    /**
     * CommentSuccess callback: shows a toast, then reloads from page 1 so the new comment and the
     * updated total appear.
     */
    @Override
    public void success() {
        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
        ActivityDetailActivity.this.reduction();
    }
}
