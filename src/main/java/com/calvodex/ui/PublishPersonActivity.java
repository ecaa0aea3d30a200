/*
 * Collects a form for publishing an activity (title, description, pictures, sign-up and activity
 * time ranges, contact phone and name, and a location) and sends it as one multipart request.
 * onCreate seeds the picture list with the placeholder string "1", which the grid shows as the
 * add-picture cell, and asks for any missing camera and storage permissions. Tapping that cell
 * opens the image selector, and its result arrives in onActivityResult along with the location
 * screen's result. Time fields are filled through initDatePicker, which checks each pick against a
 * lower bound. The publish button runs setWrite's checks in order, then setUpLoad, which reads
 * every field, enqueues the request and acts on the response code.
 */
package com.calvodex.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvodex.LocationActivity;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApi;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.ui.adapter.PublicPictureAdapter;
import com.calvodex.utils.CleanImage;
import com.calvodex.utils.CustomDatePicker;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.UtilTools;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishPersonActivity extends BaseWriteActivity implements CleanImage {

    private boolean isAction = false;
    /**
     * Picture limit: after a selection, the placeholder cell is re-added only while PathList holds
     * fewer entries than this.
     */
    private int MaxNumber = 9;
    /**
     * Picture paths shown by the grid and uploaded. The entry "1" is the add-picture placeholder:
     * grid taps look for it, and setUpLoad skips it.
     */
    List<String> PathList;
    /**
     * Refilled by collectMissingPermissions with the entries of permissions not yet granted; an
     * empty list means all are granted.
     */
    List<String> mPermissionList = new ArrayList<>();
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;
    String[] permissions;
    /**
     * Replaced by initDatePicker on every time tap, and each click case shows it right after
     * building it.
     */
    private CustomDatePicker customDatePicker2;
    /**
     * Creation time in yyyy-MM-dd HH:mm form and the lower bound for both start pickers; nothing
     * in this class updates it after onCreate.
     */
    private String nowtime;
    /**
     * The six location fields are set together in onActivityResult from the location screen's
     * extras; setUpLoad appends + "" to each, so a string that was never set is sent as the text
     * null.
     */
    private double longitude;
    private double latitude;
    private String simpleaddr;
    private String province;
    private String cityName;
    private String area;
    /**
     * Rebuilt over PathList in newList and after each image selection.
     */
    PublicPictureAdapter pictureAdapter;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.publish_title)
    EditText publishTitle;
    @BindView(R.id.describe)
    EditText describe;
    @BindView(R.id.picture_grid)
    GridView pictureGrid;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.action_start)
    TextView actionStart;
    @BindView(R.id.action_end)
    TextView actionEnd;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.sure_publish)
    Button surePublish;
    @BindView(R.id.address_code)
    ImageView addressCode;
    @BindView(R.id.person_name)
    EditText personName;
    @BindView(R.id.person_address)
    LinearLayout personAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_publish_action);
        // Must run before any bound view is used; titleTitle and pictureGrid are null until it
        // returns.
        ButterKnife.bind(this);
        titleTitle.setText("发布常规活动");
        TemperatureApplication.getInstance().addActivity(this);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        nowtime = simpleDateFormat.format(date);
        PathList = new ArrayList<>();
        permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,};
        // PathList was created empty just above, so only the inner else branch runs: the list
        // becomes ["1"] and the grid shows a single add cell.
        if (PathList != null) {
            if (PathList.size() > 0) {
                MaxNumber = MaxNumber - PathList.size();
                if (PathList.size() < 3) {
                    PathList.add("1");
                    pictureAdapter = new PublicPictureAdapter(this, PathList);
                } else {
                    pictureAdapter = new PublicPictureAdapter(this, PathList);
                    pictureGrid.setAdapter(pictureAdapter);
                }
            } else {
                PathList.add("1");
                pictureAdapter = new PublicPictureAdapter(this, PathList);
                pictureGrid.setAdapter(pictureAdapter);
            }
        } else {
            PathList = new ArrayList<>();
            PathList.add("1");
            pictureAdapter = new PublicPictureAdapter(this, PathList);
            pictureGrid.setAdapter(pictureAdapter);
        }
        // The grid click collects them again and checks the list to choose between opening the
        // selector and asking again.
        collectMissingPermissions();
        //判断是否为空
        if (!mPermissionList.isEmpty()) {//没有权限
            // Requests only the permissions still missing; if all are granted, no request is made
            // at startup.
            ActivityCompat.requestPermissions(this,mPermissionList.toArray(new String[mPermissionList.size()]),MY_PERMISSIONS_REQUEST_CALL_CAMERA);//请求权限 方法
        }
        //照片
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder cell reacts. Permissions are checked again here because the
                // user may have denied them at startup.
                if (PathList.get(position).equals("1")) {
                    collectMissingPermissions();
                    if (mPermissionList.isEmpty()) {
                        //采用自由选择相片方式
                        ImageSelectorUtils.openPhotoAndClip(PublishPersonActivity.this, 18);
                    } else {//没有权限，向用户索取权限，重新进行选择
                        // Copies the missing permissions into an array for requestPermissions,
                        // then returns without opening the selector.
                        String[] str = new String[mPermissionList.size()];
                        for (int i = 0; i < mPermissionList.size(); i++) {
                            str[i] = mPermissionList.get(i);
                        }
                        ActivityCompat.requestPermissions(PublishPersonActivity.this, str, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                        return;
                    }
                }
            }
        });


    }

    /**
     * Collect only the permissions not yet granted.
     */
    private void collectMissingPermissions() {
        // Cleared first so that repeated calls from onCreate and from grid taps do not add
        // duplicate entries.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
    }

    /**
     * Dispatches the bound clicks. An end picker uses the matching start field's text as its lower
     * bound, so an empty start field shows a toast instead of a picker.
     */
    @OnClick({R.id.title_back, R.id.person_address, R.id.start_time, R.id.end_time, R.id.action_start, R.id.action_end, R.id.sure_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.person_address:
                // Uses request code 2000; onActivityResult reads the location extras by comparing
                // the result code, not the request code, with 2000.
                startActivityForResult(new Intent(this, LocationActivity.class), 2000);
                break;
            case R.id.start_time:
                // Start pickers (isStart true) are bounded by nowtime. End pickers (isStart false)
                // are bounded by the chosen start text, so a start must be set first.
                initDatePicker(nowtime, true, true);
                customDatePicker2.show(nowtime);
                break;
            case R.id.end_time:
                if ("".equals(startTime.getText().toString()) || startTime.getText().toString() == null) {
                    Toast.makeText(this, "请选择报名开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    initDatePicker(startTime.getText().toString(), false, true);
                    customDatePicker2.show(startTime.getText().toString());
                }
                break;
            case R.id.action_start:
                initDatePicker(nowtime, true, false);
                customDatePicker2.show(nowtime);
                break;
            case R.id.action_end:
                if ("".equals(actionStart.getText().toString()) || actionStart.getText().toString() == null) {
                    Toast.makeText(this, "请选择活动开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    initDatePicker(actionStart.getText().toString(), false, false);
                    customDatePicker2.show(actionStart.getText().toString());
                }
                break;
            case R.id.sure_publish:
                setWrite();
                break;
        }
    }

    /**
     * Shows the dialog, builds one text/plain part per form field and one file part per real
     * picture, and enqueues publishPerson. Every path through the callback ends with hideDialog.
     */
    public void setUpLoad() {
        showDialog();
        TempApi tempApi = TempApiFactory.getInstance().getApi();
        // Phone and token come from saved preferences and default to "", so a missing saved value
        // is sent as an empty string.
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), MyPreferencesManager.getString("phone", ""));
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), MyPreferencesManager.getString("token", ""));
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), publishTitle.getText().toString());
        RequestBody location = RequestBody.create(MediaType.parse("text/plain"), position.getText().toString());
        RequestBody content = RequestBody.create(MediaType.parse("text/plain"), describe.getText().toString());
        RequestBody joinTime = RequestBody.create(MediaType.parse("text/plain"), startTime.getText().toString());
        RequestBody joinEndTime = RequestBody.create(MediaType.parse("text/plain"), endTime.getText().toString());
        RequestBody activeTime = RequestBody.create(MediaType.parse("text/plain"), actionStart.getText().toString());
        RequestBody activeEndTime = RequestBody.create(MediaType.parse("text/plain"), actionEnd.getText().toString());
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"),"1");
        RequestBody supervisorPhone = RequestBody.create(MediaType.parse("text/plain"), phoneNumber.getText().toString());
        // The double is turned into text, for example 113.5 becomes "113.5". With no location
        // result the value stays 0.0 and is sent as "0.0".
        RequestBody longitudes = RequestBody.create(MediaType.parse("text/plain"), longitude + "");
        RequestBody latitudes = RequestBody.create(MediaType.parse("text/plain"), latitude + "");
        RequestBody names = RequestBody.create(MediaType.parse("text/plain"), personName.getText().toString());

        RequestBody provinces = RequestBody.create(MediaType.parse("text/plain"), province + "");
        RequestBody citys = RequestBody.create(MediaType.parse("text/plain"), cityName + "");
        RequestBody areas = RequestBody.create(MediaType.parse("text/plain"), area + "");
        RequestBody simpleAddrs = RequestBody.create(MediaType.parse("text/plain"), simpleaddr + "");
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Placeholder entries are skipped. Each other path becomes a part named activeImgs with
        // its file name, always labelled image/png.
        if (PathList.size() > 0) {
            for (int i = 0; i < PathList.size(); i++) {
                if (!"1".equals(PathList.get(i))) {
                    File file = new File(PathList.get(i));
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("activeImgs", file.getName(), requestBody);
                    parts.add(part);
                }
            }
        }
        // Arguments are positional, so their order must match publishPerson's parameter list;
        // location comes before title here.
        Call<String> call = tempApi.publishPerson(phone, token, location, title, content, joinTime, joinEndTime, activeTime, activeEndTime, type, parts, longitudes, latitudes, names, supervisorPhone, provinces, citys, areas, simpleAddrs);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx response only hides the dialog; no message is shown.
                if (!response.isSuccessful()) {
                    hideDialog();
                    return;
                }
                try {
                    // The body must be JSON with an int code and a string msg. A missing key or
                    // invalid body throws JSONException, which the catch below handles.
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Code 0 shows a success toast and calls the application's finishActivity. 500
                    // shows the server's msg. 20002 and 20003 open LoginActivity. Any other code
                    // only hides the dialog.
                    if (code == 0) {
                        Toast.makeText(PublishPersonActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        TemperatureApplication.getInstance().finishActivity();
                    } else if (code == 500) {
                        Toast.makeText(PublishPersonActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002) {
                        Intent intent = new Intent(PublishPersonActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (code == 20003) {
                        Intent intent = new Intent(PublishPersonActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideDialog();
                }
                // Runs after every code branch, so the dialog closes whichever branch ran.
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * Checks fields in a fixed order, shows a toast for the first empty one and stops; setUpLoad
     * runs only when all the checks pass. Time order is not checked here because the pickers
     * enforce it.
     */
    public void setWrite() {
        if ("".equals(publishTitle.getText().toString())) {
            Toast.makeText(this, "填写活动标题", Toast.LENGTH_SHORT).show();
        } else if ("".equals(describe.getText().toString())) {
            Toast.makeText(this, "填写活动内容", Toast.LENGTH_SHORT).show();
        } else if (PathList.size() == 1 && "1".equals(PathList.get(0))) {
            Toast.makeText(this, "选择活动图片", Toast.LENGTH_SHORT).show();
        } else if ("".equals(startTime.getText().toString())) {
            Toast.makeText(this, "填写报名开始时间", Toast.LENGTH_SHORT).show();
        } else if ("".equals(endTime.getText().toString())) {
            Toast.makeText(this, "填写报名结束时间", Toast.LENGTH_SHORT).show();
        } else if ("".equals(actionStart.getText().toString())) {
            Toast.makeText(this, "填写活动开始时间", Toast.LENGTH_SHORT).show();
        } else if ("".equals(actionEnd.getText().toString())) {
            Toast.makeText(this, "填写活动结束时间", Toast.LENGTH_SHORT).show();
        } else if ("".equals(phoneNumber.getText().toString())) {
            Toast.makeText(this, "填写手机号", Toast.LENGTH_SHORT).show();
        } else if ("".equals(personName.getText().toString())) {
            Toast.makeText(this, "填写联系人", Toast.LENGTH_SHORT).show();
        } else if ("".equals(position.getText().toString())) {
            Toast.makeText(this, "选择活动位置", Toast.LENGTH_SHORT).show();
        } else {
            setUpLoad();
        }
    }

    /**
     * Builds a fresh picker on each tap. minTime is the lower bound: the current time for start
     * pickers, the chosen start for end pickers. isStart selects start (true) or end (false), and
     * isSignUp selects the sign-up fields (true) or the activity fields (false). For example,
     * (startTime text, false, true) sets up the sign-up end picker.
     */
    private void initDatePicker(String minTime, boolean isStart, boolean isSignUp) {
        // The picker's own range and format are passed after the handler. The handler then narrows
        // the choice further against minTime.
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // A parse failure falls into the empty catch below, so the target field keeps its
                // old text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date pickedDate = simpleDateFormat.parse(time);
                    // For end pickers, minTime is the start text as it was when this picker was
                    // built.
                    Date minDate = simpleDateFormat.parse(minTime);
                    if (isSignUp) {
                        if (isStart) {
                            // Only a strictly earlier time is rejected. With a bound of 09:30,
                            // picking 09:30 is accepted.
                            if (pickedDate.getTime() < minDate.getTime()) {
                                Toast.makeText(PublishPersonActivity.this, "开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                startTime.setText(time);
                            }
                        } else {
                            // A sign-up end must be strictly after the start. With a start of
                            // 10:00, both 09:59 and 10:00 are rejected and 10:01 is accepted.
                            if (pickedDate.getTime() < minDate.getTime()) {
                                Toast.makeText(PublishPersonActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (pickedDate.getTime() == minDate.getTime()) {
                                Toast.makeText(PublishPersonActivity.this, "结束时间不能等于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            endTime.setText(time);
                        }
                    } else {
                        if (isStart) {
                            if (pickedDate.getTime() < minDate.getTime()) {
                                Toast.makeText(PublishPersonActivity.this, "开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                actionStart.setText(time);
                            }
                        } else {
                            // An activity end earlier than or equal to the activity start is
                            // rejected and leaves the field unchanged.
                            if (pickedDate.getTime() < minDate.getTime()) {
                                Toast.makeText(PublishPersonActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (pickedDate.getTime() == minDate.getTime()) {
                                Toast.makeText(PublishPersonActivity.this, "结束时间不能等于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            actionEnd.setText(time);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }, "2010-01-01 00:00", "2060-12-30 59:59", "yyyy-MM-dd HH:mm", "选择时间");

        customDatePicker2.showSpecificTime(true); // 显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the event is still passed to super, so default handling
        // also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location extras are read whenever the result code is 2000. Missing doubles default to
        // 0.0, and the short address becomes the position text that setWrite checks.
        if (resultCode == 2000) {
            province = data.getStringExtra("province");
            cityName = data.getStringExtra("cityName");
            area = data.getStringExtra("adName");
            simpleaddr = data.getStringExtra("simpleAddr");
            longitude = data.getDoubleExtra("longitude", 0.0);
            latitude = data.getDoubleExtra("latitude", 0.0);
            position.setText(simpleaddr);
        }
        // Results from the image selector arrive under request code 18, and select_result holds
        // the chosen paths.
        if (requestCode == 18) {
            if (data != null) {
                List<String> selectedPaths = data.getStringArrayListExtra("select_result");
                // Removes the placeholder before appending the new paths, so it can be re-added at
                // the end of the list.
                for (int k = 0; k < PathList.size(); k++) {
                    if ("1".equals(PathList.get(k))) {
                        PathList.remove(k);
                    }
                }
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String s = selectedPaths.get(i);
                    Bitmap bp = UtilTools.getLoacalBitmap(s);
                    int fileSize = UtilTools.getImageSize(bp);
                    // Any image for which getImageSize reports more than 1024 * 100 = 102400 is
                    // replaced by the path that doCompressImage returns; smaller images keep their
                    // original path.
                    if (fileSize > 1024 * 100) {
                        PathList.add(UtilTools.doCompressImage(s));
                    } else {
                        PathList.add(selectedPaths.get(i));
                    }
                }
                // For example, with MaxNumber 9, a list of 9 pictures gets no add cell, while 8
                // pictures get one.
                if (PathList.size() < MaxNumber) PathList.add("1");
                pictureAdapter = new PublicPictureAdapter(PublishPersonActivity.this, PathList);
                pictureGrid.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 重新载入图片
     *
     * @param myCurrentItem
     */
    @Override
    public void newList(int myCurrentItem) {
        PathList.remove(myCurrentItem);
        pictureAdapter = new PublicPictureAdapter(PublishPersonActivity.this, PathList);
        pictureGrid.setAdapter(pictureAdapter);
        if (!PathList.contains("1")) PathList.add("1");
        // The placeholder is appended after setAdapter, so this refresh is needed for the grid to
        // show it.
        pictureAdapter.notifyDataSetChanged();
    }
}
