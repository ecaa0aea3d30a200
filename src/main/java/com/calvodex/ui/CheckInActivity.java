/*
 * Runs the check-in screen for one event. onCreate reads the event id and coordinates from the
 * intent, shows a progress dialog and asks the server for the event's check-in state through
 * getCheckActive. If the server reports an earlier check-in, the stored time and address are shown
 * and further check-ins are refused. Otherwise a live clock starts and the user must first fetch a
 * location fix. fixLocation starts a single high-accuracy fix, and onLocationChanged accepts it
 * only when getDistance returns below 1000. Only after that can the check button call
 * checkInActive, which posts the fix, the address and the tap time. The fields isCheck,
 * isGetCheck, address, latitude and longitude carry state between these callbacks.
 */
package com.calvodex.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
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
import com.calvodex.bean.CheckBean;
import com.calvodex.ui.dialog.CheckSuccessDialog;
import com.calvodex.utils.GetJuLiUtils;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as its own location listener, so fixes started by fixLocation arrive in
 * onLocationChanged on this same instance.
 */
public class CheckInActivity extends BaseWriteActivity implements AMapLocationListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.active_start)
    TextView activeStart;
    @BindView(R.id.check_in_time)
    TextView checkInTime;
    @BindView(R.id.check_in_address)
    TextView checkInAddress;
    @BindView(R.id.active_end)
    TextView activeEnd;
    @BindView(R.id.checked_text)
    TextView checkedText;
    @BindView(R.id.checked_time)
    TextView checkedTime;
    @BindView(R.id.check_button)
    LinearLayout checkButton;
    @BindView(R.id.check_choose_address)
    TextView checkChooseAddress;
    @BindView(R.id.checked_address)
    TextView checkedAddress;
    @BindView(R.id.check_reset_address)
    TextView checkResetAddress;
    @BindView(R.id.check_in_linear)
    LinearLayout checkInLinear;
    /**
     * These start as the event coordinates from the intent. Once a fix is accepted they are
     * overwritten with the device position, which the check-in sends; every fix is still measured
     * from the event coordinates in the intent.
     */
    private double latitude;
    private double longitude;
    /**
     * Event id from the intent, -1 when the extra is missing; it is sent with both server calls.
     */
    private int id;
    Handler handler = new Handler();
    /**
     * Created by fixLocation on first use and reused by later fixes; onDestroy releases it only if
     * it was created.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    String[] permissions;
    /**
     * Ticking clock shown until the user checks in. It reposts itself every 1000 ms on the
     * main-thread handler once started, until the screen is destroyed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // updateUI
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(now.getTime());
            // In yyyy-MM-dd HH:mm:ss the hour starts at index 11, so only HH:mm:ss is left for the
            // clock.
            date = date.substring(11);
            checkedTime.setText(date);
            handler.postDelayed(this, 1000);
        }
    };
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Set from an accepted fix and sent by checkInActive; it is also shown after a successful
     * check-in.
     */
    private String address;
    /**
     * Full timestamp taken when the check button is tapped, just before checkInActive sends it.
     */
    private String time;
    /**
     * True only while the latest fix was in range; it gates the check button.
     */
    private boolean isCheck = false;
    /**
     * Starts at 2, then takes the server's isCheckIn value, and becomes 1 after a successful
     * check-in; only the value 1 blocks another attempt.
     */
    private int isGetCheck = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        ButterKnife.bind(this);
        permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Collects each listed permission that is not yet granted.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                mPermissionList.add(permissions[i]);
        }
        titleTitle.setText("活动签到");
        // Missing extras fall back to -1 for the id and 0 for each coordinate.
        id = getIntent().getIntExtra("id", -1);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        // Only coarse location is requested here, with request code 200.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    200);
        // 开启进度动画
        showDialog();
        // getCheckActive's callbacks call hideDialog to close the dialog opened above.
        getCheckActive();
    }

    @OnClick({R.id.title_back, R.id.check_button, R.id.check_choose_address, R.id.check_reset_address})
    public void onViewClicked(View view) {
        // The four bound clickable views share this handler and are told apart by id.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.check_button:
                // A server-confirmed check-in is checked first; only when there is none does the
                // in-range flag decide.
                if (isGetCheck == 1) {
                    Toast.makeText(this, "您已签到，不能重新签到", Toast.LENGTH_SHORT).show();
                } else {
                    if (isCheck) {
                        Date now = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The timestamp must be stored before the call because checkInActive reads
                        // the field rather than taking a parameter.
                        time = sdf.format(now.getTime());
                        checkInActive();
                    } else {
                        Toast.makeText(this, "请点击获取签到位置", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            // Both the first fetch and a retry start a new single fix on the same client.
            case R.id.check_choose_address:
                fixLocation();
                break;
            case R.id.check_reset_address:
                fixLocation();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void fixLocation() {
        // Client and option are built only once; later calls just restart the client, and the
        // once-location option makes each start deliver a single fix.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);// 设置定位监听
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);// 设置定位参数
        }
        mLocationClient.startLocation(); // 启动定位
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Measures from the intent's event point to the fix, with each point given longitude
        // first.
        double distance = GetJuLiUtils.getDistance(getIntent().getDoubleExtra("longitude", 0),
                getIntent().getDoubleExtra("latitude", 0), aMapLocation.getLongitude(), aMapLocation.getLatitude());
        // A reading below 1000 shows the check-in panel and stores the fix and address. Any other
        // reading hides the panel and clears isCheck, so a later out-of-range fix withdraws an
        // earlier in-range one.
        if (Math.abs(distance) < 1000) {
            checkChooseAddress.setVisibility(View.GONE);
            checkInLinear.setVisibility(View.VISIBLE);
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            checkedAddress.setText("已进入签到范围" + aMapLocation.getAddress());
            address = aMapLocation.getAddress();
            isCheck = true;
        } else {
            checkChooseAddress.setVisibility(View.VISIBLE);
            checkInLinear.setVisibility(View.GONE);
            isCheck = false;
        }

    }

    /**
     * Sends phone and token from preferences together with the address, time, id and accepted fix.
     * Callers must first set time and have an in-range fix, as the check button branch ensures.
     */
    public void checkInActive() {
        TempApiFactory.getInstance().getApi().checkInActive(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), address, time, id, longitude, latitude).
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A reply with a non-success status ends here and leaves the screen
                        // unchanged.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                Toast.makeText(CheckInActivity.this, msg, Toast.LENGTH_SHORT).show();
                                CheckSuccessDialog mCheckSuccessDialog = new CheckSuccessDialog(CheckInActivity.this);
                                mCheckSuccessDialog.show();
                                // Setting 1 makes any later tap on the check button show the
                                // already-checked-in toast instead of sending again.
                                isGetCheck = 1;
                                Date now = new Date();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                checkChooseAddress.setVisibility(View.GONE);
                                checkInLinear.setVisibility(View.VISIBLE);
                                // Hiding the reset link stops a new fix from being taken after the
                                // check-in.
                                checkResetAddress.setVisibility(View.GONE);
                                // In yyyy-MM-dd HH:mm:ss, positions 5 to 7 hold the month and 8 to
                                // 10 the day. Positions 10 to 16 hold a space followed by HH:mm,
                                // so the label reads month, day, then hour and minute.
                                String checkinMonth = sdf.format(now.getTime()).substring(5, 7);
                                String checkinDay = sdf.format(now.getTime()).substring(8, 10);
                                String checkinHour = sdf.format(now.getTime()).substring(10, 16);
                                checkInTime.setText("签到时间" + checkinMonth + "月" + checkinDay + "日" + checkinHour);
                                checkInAddress.setText(address);
                                checkedTime.setText(sdf.format(now.getTime()).substring(11));
                                checkedAddress.setText("已进入签到范围" + address);
                            } else if (code == 500) {
                                Toast.makeText(CheckInActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                // Codes 20002 and 20003 both open the login screen without
                                // finishing this one, so it stays beneath the login screen.
                                Intent intent = new Intent(CheckInActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else if (code == 20003) {
                                Intent intent = new Intent(CheckInActivity.this, LoginActivity.class);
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
    }

    /**
     * Runs once from onCreate and decides which of the two screen states is shown.
     */
    public void getCheckActive() { // 获取活动详情
        TempApiFactory.getInstance().getApi().getChechActive(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), id).
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (!response.isSuccessful()) {
                            hideDialog();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                // The body is read twice: as a JSONObject for code and msg, then
                                // with Gson into CheckBean for the data.
                                CheckBean mCheckBean = new Gson().fromJson(response.body(), CheckBean.class);
                                // Storing the server value here is what lets onViewClicked refuse
                                // a second check-in.
                                isGetCheck = mCheckBean.getData().getIsCheckIn();
                                if (mCheckBean.getData().getIsCheckIn() == 1) {
                                    checkedText.setText("签到时间");
                                    // The long is passed straight to SimpleDateFormat.format,
                                    // which formats a Number as epoch milliseconds.
                                    long checkDate = mCheckBean.getData().getCheckInTime();
                                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String checkinMonth = sf.format(checkDate).substring(5, 7);
                                    String checkinDay = sf.format(checkDate).substring(8, 10);
                                    String checkinHour = sf.format(checkDate).substring(10, 16);
                                    String activeStartMonth = sf.format(mCheckBean.getData().getInActiveDate()).
                                            substring(5, 7);
                                    String activeStartDay = sf.format(mCheckBean.getData().getInActiveDate()).
                                            substring(8, 10);
                                    String activeStartHour = sf.format(mCheckBean.getData().getInActiveDate()).
                                            substring(10, 16);
                                    String activeEndMonth = sf.format(mCheckBean.getData().getOutActiveDate()).
                                            substring(5, 7);
                                    String activeEndDay = sf.format(mCheckBean.getData().getOutActiveDate()).
                                            substring(8, 10);
                                    String activeEndHour = sf.format(mCheckBean.getData().getOutActiveDate()).
                                            substring(10, 16);
                                    checkInTime.setText("签到时间" + checkinMonth + "月" + checkinDay + "日" + checkinHour);
                                    activeStart.setText("活动开始时间" + activeStartMonth + "月" + activeStartDay + "日" + activeStartHour);
                                    activeEnd.setText("活动结束时间" + activeEndMonth + "月" + activeEndDay + "日" + activeEndHour);
                                    checkInAddress.setText(mCheckBean.getData().getAddr());
                                    checkedTime.setText(sf.format(checkDate).substring(11));
                                    checkedAddress.setText("已进入签到范围" + mCheckBean.getData().getAddr());
                                    // This leaves the same view state as a fresh successful
                                    // check-in: chooser hidden, panel shown, reset link hidden.
                                    checkChooseAddress.setVisibility(View.GONE);
                                    checkInLinear.setVisibility(View.VISIBLE);
                                    checkResetAddress.setVisibility(View.GONE);
                                } else {
                                    // The live clock starts only when no check-in exists yet.
                                    handler.post(runnable);
                                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String activeStartMonth = sf.format(mCheckBean.getData().getInActiveDate()).
                                            substring(5, 7);
                                    String activeStartDay = sf.format(mCheckBean.getData().getInActiveDate()).
                                            substring(8, 10);
                                    String activeStartHour = sf.format(mCheckBean.getData().getInActiveDate()).
                                            substring(10, 16);
                                    String activeEndMonth = sf.format(mCheckBean.getData().getOutActiveDate()).
                                            substring(5, 7);
                                    String activeEndDay = sf.format(mCheckBean.getData().getOutActiveDate()).
                                            substring(8, 10);
                                    String activeEndHour = sf.format(mCheckBean.getData().getOutActiveDate()).
                                            substring(10, 16);
                                    activeStart.setText("活动开始时间" + activeStartMonth + "月" + activeStartDay + "日" + activeStartHour);
                                    activeEnd.setText("活动结束时间" + activeEndMonth + "月" + activeEndDay + "日" + activeEndHour);
                                }
                            } else if (code == 500) {
                                Toast.makeText(CheckInActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                Intent intent = new Intent(CheckInActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else if (code == 20003) {
                                Intent intent = new Intent(CheckInActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after every handled code and after a JSON parse error.
                        hideDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure is logged and only closes the dialog.
                        LogTrack.e("Throwable  " + t);
                        hideDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue stops the clock runnable from touching views after destroy.
        handler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
