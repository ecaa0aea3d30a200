/*
 * Publishes an organization's regular activity from one form. The form collects a title,
 * description, pictures, signup and activity time windows, a skill tag, contact details and a
 * location. The skill tag arrives as an EventBus TagEvent from PersonTagActivity. The location
 * comes back from LocationActivity through onActivityResult. PathList is the state shared by the
 * picture grid adapter, the picker result, newList and the upload, and "1" placeholder entries in
 * it are never sent. Publishing runs in order: setWrite checks the fields and only then calls
 * setUpLoad, which sends one multipart request and handles the server's JSON code.
 */
package com.calvodex.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.calvodex.bean.TagEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CleanImage so that newList can remove a picture by index and keep the add slot in the
 * grid.
 */
public class PublishActionOrgActivity extends BaseWriteActivity implements CleanImage {
    /**
     * Holds local image paths in grid order, plus the "1" add-slot entry. Every new
     * PublicPictureAdapter is built on this same list.
     */
    List<String> PathList;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.volunteer)
    TextView volunteer;
    @BindView(R.id.organization)
    TextView organization;
    @BindView(R.id.publish_title)
    EditText publishTitle;
    @BindView(R.id.describe)
    EditText describe;
    @BindView(R.id.picture_grid)
    GridView pictureGrid;
    PublicPictureAdapter pictureAdapter;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.action_start)
    TextView actionStart;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.action_end)
    TextView actionEnd;
    @BindView(R.id.IDcard)
    TextView IDcard;
    @BindView(R.id.help_object)
    EditText helpObject;
    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.person_name)
    EditText personName;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.sure_publish)
    Button surePublish;
    private CustomDatePicker customDatePicker2;
    private String nowtime;
    /**
     * Caps the add slot: after a pick, the slot is re-appended only while PathList holds fewer
     * than MaxNumber entries. With 8 pictures the slot comes back as a ninth entry; with 9
     * pictures no slot is added.
     */
    private int MaxNumber = 9;
    /**
     * Starts at 1 and changes only when a role button is tapped; setUpLoad sends it as targetUser.
     */
    private int userRole = 1;    // 用户 1 志愿者 2 组织
    /**
     * Request code passed to requestPermissions when the add slot is tapped while some permission
     * is not granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;
    /**
     * Filled in onCreate with the camera and external-storage permissions that the picker needs.
     * collectMissingPermissions reads it, so it must run after onCreate.
     */
    String[] permissions;
    /**
     * Rebuilt on every tap of the add slot and holds only the permissions that are still denied.
     */
    List<String> mPermissionList = new ArrayList<>();
    @BindView(R.id.org_linear)
    LinearLayout orgLinear;
    /**
     * Set only in onActivityResult when resultCode is 2000, then sent as provinceName, city and
     * areaName.
     */
    private String province, cityName, area;
    /**
     * Default to 0 through getDoubleExtra when the location result carries no coordinates, and are
     * sent as longi and lati.
     */
    private double longitude, latitude;
    /**
     * Stays empty until a TagEvent arrives, and setWrite refuses to publish while it is empty. It
     * is sent as technology.
     */
    private String tagId = "";
    @BindView(R.id.address_code)
    ImageView addressCode;
    /**
     * The short address that is shown in position and sent as addressDetail.
     */
    private String simpleaddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_publish_action);
        // Binding must follow setContentView, because every @BindView field stays null until the
        // layout is inflated.
        ButterKnife.bind(this);
        titleTitle.setText("发布常规活动");
        // Registers this screen with the application. A successful publish later calls
        // finishActivity on the same instance.
        TemperatureApplication.getInstance().addActivity(this);
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // nowtime uses the same "yyyy-MM-dd HH:mm" pattern that the picker handler parses. It is
        // the lower bound for both start pickers and is captured once here, not refreshed.
        nowtime = formatter.format(currentTime);
        PathList = new ArrayList<>();
        // Subscribes this activity so that onMessageEvent receives TagEvent; onDestroy pairs this
        // with unregisterEvent.
        registerEvent();
        permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // "1" marks the "add picture" slot in the grid
        if (PathList != null) {
            if (PathList.size() > 0) {
                MaxNumber = MaxNumber - PathList.size();
                if (PathList.size() < 3) {
                    PathList.add("1");
                    pictureAdapter = new PublicPictureAdapter(PublishActionOrgActivity.this, PathList);
                } else {
                    pictureAdapter = new PublicPictureAdapter(PublishActionOrgActivity.this, PathList);
                    pictureGrid.setAdapter(pictureAdapter);
                }
            } else {
                // With an empty list, the single "1" entry makes the grid show only the add
                // button.
                PathList.add("1");
                pictureAdapter = new PublicPictureAdapter(PublishActionOrgActivity.this, PathList);
                pictureGrid.setAdapter(pictureAdapter);
            }
        } else {
            PathList = new ArrayList<>();
            PathList.add("1");
            pictureAdapter = new PublicPictureAdapter(PublishActionOrgActivity.this, PathList);
            pictureGrid.setAdapter(pictureAdapter);
        }
        // Only taps on a "1" entry do anything; taps on picture cells are ignored by this
        // listener.
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PathList.get(position).equals("1")) {
                    collectMissingPermissions();
                    if (mPermissionList.isEmpty()) {
                        // Request code 18 is the value onActivityResult checks to read
                        // "select_result".
                        ImageSelectorUtils.openPhotoAndClip(PublishActionOrgActivity.this, 18);
                    } else {//请求权限方法
                        // This local array shadows the field and holds only the missing
                        // permissions, so granted ones are not requested again.
                        String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                        ActivityCompat.requestPermissions(PublishActionOrgActivity.this, permissions, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                    }
                }
            }
        });
    }

    /**
     * Missing permissions are collected on each tap on the add slot, which opens the picker only
     * while this list is empty; otherwise it requests the missing permissions.
     */
    private void collectMissingPermissions() {
        // Clearing first stops a permission granted since the last tap from staying in the list
        // and blocking the picker.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagEvent event) {
        // Shows the chosen tag's text and keeps its id, which setUpLoad sends as technology.
        IDcard.setText(event.getTag());
        tagId = event.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops TagEvent delivery once the activity is gone.
        unregisterEvent();
    }

    /**
     * The role buttons toggle userRole between 2 for organization and 1 for volunteer, and the
     * value is sent as targetUser.
     */
    @OnClick({R.id.organization, R.id.title_back, R.id.start_time, R.id.end_time, R.id.action_start, R.id.action_end, R.id.btn_add, R.id.sure_publish, R.id.org_linear, R.id.volunteer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.organization:
                organization.setBackgroundResource(R.mipmap.btn_tag_sel);
                volunteer.setBackgroundResource(R.color.choose_publish_color);
                userRole = 2;
                break;
            case R.id.volunteer:
                volunteer.setBackgroundResource(R.mipmap.btn_tag_sel);
                organization.setBackgroundResource(R.color.choose_publish_color);
                userRole = 1;
                break;
            case R.id.sure_publish:
                setWrite();
                break;
            case R.id.action_start:
                // The activity start picker is bounded by nowtime, so a start earlier than the
                // form's opening time is rejected.
                initDatePicker(nowtime, true, false);
                customDatePicker2.show(nowtime);
                break;
            case R.id.action_end:
                // The end picker opens only after a start is set, and the start text becomes its
                // lower bound. The end must therefore be strictly later than the start.
                if (!"".equals(actionStart.getText().toString()) && actionStart.getText().toString() != null) {
                    initDatePicker(actionStart.getText().toString(), false, false);
                    customDatePicker2.show(actionStart.getText().toString());
                } else {
                    Toast.makeText(this, "请选择活动开始时间", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_add:
                // The chosen tag does not come back as an activity result; it returns through
                // onMessageEvent.
                Intent intent = new Intent(this, PersonTagActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.start_time:
                initDatePicker(nowtime, true, true);
                customDatePicker2.show(nowtime);
                break;
            case R.id.end_time:
                // Same rule for the signup window: the signup end is bounded by the signup start
                // text.
                if (!"".equals(startTime.getText().toString()) && startTime.getText().toString() != null) {
                    initDatePicker(startTime.getText().toString(), false, true);
                    customDatePicker2.show(startTime.getText().toString());
                } else {
                    Toast.makeText(this, "请选择报名开始时间", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.org_linear:
                // onActivityResult reads this location result by resultCode 2000, not by this
                // request code.
                startActivityForResult(new Intent(this, LocationActivity.class), 2000);
                break;
            default:
                break;
        }
    }


    public void setUpLoad() {
        // Every path in the callback hides this dialog: the unsuccessful response, the end of
        // onResponse after any JSON error, and onFailure.
        showDialog();
        TempApi userInfoApi = TempApiFactory.getInstance().getApi();
        // Phone and token come from preferences and default to "" when unset.
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), MyPreferencesManager.getString("phone", ""));
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), MyPreferencesManager.getString("token", ""));
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), publishTitle.getText().toString());
        RequestBody place = RequestBody.create(MediaType.parse("text/plain"), position.getText().toString());
        RequestBody desc = RequestBody.create(MediaType.parse("text/plain"), describe.getText().toString());
        RequestBody startSign = RequestBody.create(MediaType.parse("text/plain"), startTime.getText().toString());
        RequestBody endSign = RequestBody.create(MediaType.parse("text/plain"), endTime.getText().toString());
        RequestBody start = RequestBody.create(MediaType.parse("text/plain"), actionStart.getText().toString());
        RequestBody end = RequestBody.create(MediaType.parse("text/plain"), actionEnd.getText().toString());
        RequestBody targetUser = RequestBody.create(MediaType.parse("text/plain"), "" + this.userRole);// 1 个人  2 组织
        // Every publish from this screen sends activeType "2".
        RequestBody activeType = RequestBody.create(MediaType.parse("text/plain"), "2");
        // Concatenation turns the double into its decimal string, giving "0.0" when no coordinates
        // were returned.
        RequestBody longi = RequestBody.create(MediaType.parse("text/plain"), "" + longitude);
        RequestBody lati = RequestBody.create(MediaType.parse("text/plain"), "" + latitude);
        // The phone number field is sent as connectPhone and the person name as linkName.
        RequestBody connectPhone = RequestBody.create(MediaType.parse("text/plain"), phoneNumber.getText().toString());
        RequestBody technology = RequestBody.create(MediaType.parse("text/plain"), tagId);
        RequestBody linkName = RequestBody.create(MediaType.parse("text/plain"), personName.getText().toString());
        RequestBody provinceName = RequestBody.create(MediaType.parse("text/plain"), "" + province);
        RequestBody city = RequestBody.create(MediaType.parse("text/plain"), "" + cityName);
        RequestBody areaName = RequestBody.create(MediaType.parse("text/plain"), "" + area);
        RequestBody addressDetail = RequestBody.create(MediaType.parse("text/plain"), "" + simpleaddr);
        List<MultipartBody.Part> imgList = new ArrayList<>();
        if (PathList.size() > 0) {
            for (int i = 0; i < PathList.size(); i++) {
                // Skips "1" placeholders so that only real file paths become parts. Each file is
                // sent under the part name "activeImgs" with its own file name and type image/png.
                if (!"1".equals(PathList.get(i))) {
                    File logoImageFile = new File(PathList.get(i));
                    RequestBody logo = RequestBody.create(MediaType.parse("image/png"), logoImageFile);
                    imgList.add(MultipartBody.Part.createFormData("activeImgs", logoImageFile.getName(), logo));

                }
            }
        }
        // Arguments are matched by position to publishOrg, so their order must follow its
        // parameter list; place comes before title here.
        userInfoApi.publishOrg(phone, token, place, title, desc, startSign, endSign, start, end, targetUser, activeType, technology, imgList, longi, lati, linkName, connectPhone, provinceName, city, areaName, addressDetail)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A non-2xx response only hides the dialog and shows no message.
                        if (!response.isSuccessful()) {
                            hideDialog();
                            return;
                        }
                        try {
                            // Expects a JSON body with "code" and "msg". If either is missing,
                            // JSONException is thrown, caught and printed, and the dialog is still
                            // hidden below.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // Code 0 shows success and finishes through the application, 500 shows
                            // the server's msg, and 20002 or 20003 open LoginActivity. Any other
                            // code shows nothing.
                            if (code == 0) {
                                Toast.makeText(PublishActionOrgActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                TemperatureApplication.getInstance().finishActivity();
                            } else if (code == 500) {
                                Toast.makeText(PublishActionOrgActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                Intent intent = new Intent(PublishActionOrgActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else if (code == 20003) {
                                Intent intent = new Intent(PublishActionOrgActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideDialog();
                    }
                });
    }

    public void setWrite() {
        // Checks fields in a fixed order and toasts only the first one that is missing. personName
        // is not checked, so it may be sent empty.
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
        } else if ("".equals(tagId)) {
            Toast.makeText(this, "填写技能要求", Toast.LENGTH_SHORT).show();
        } else if ("".equals(phoneNumber.getText().toString())) {
            Toast.makeText(this, "填写手机号", Toast.LENGTH_SHORT).show();
        } else if ("".equals(position.getText().toString())) {
            Toast.makeText(this, "选择活动位置", Toast.LENGTH_SHORT).show();
        } else {
            setUpLoad();
        }
    }

    /**
     * Builds the picker whose handler checks a picked time against the lower bound minTime.
     * isStart true means a start is being picked, and isSignUp true writes the signup fields while
     * false writes the activity fields.
     */
    private void initDatePicker(String minTime, final boolean isStart, boolean isSignUp) {
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Parses the picked time and minTime with the same pattern. A parse failure lands
                // in the empty catch, so the field is left unchanged.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date pickedDate = formatter.parse(time);
                    Date minDate = formatter.parse(minTime);
                    if (isSignUp) {
                        if (isStart) {
                            // A start equal to minTime is accepted; only an earlier start is
                            // rejected.
                            if (pickedDate.getTime() < minDate.getTime()) {
                                Toast.makeText(PublishActionOrgActivity.this, "开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                            } else {
                                startTime.setText(time);
                            }
                        } else {
                            // End times reject both earlier and equal values. With a start of
                            // 10:00, picking 10:00 shows the "equal" toast, while picking 10:01
                            // sets the field.
                            if (pickedDate.getTime() < minDate.getTime()) {
                                Toast.makeText(PublishActionOrgActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            } else if (pickedDate.getTime() == minDate.getTime()) {
                                Toast.makeText(PublishActionOrgActivity.this, "结束时间不能等于开始时间", Toast.LENGTH_SHORT).show();
                            } else {
                                endTime.setText(time);
                            }
                        }
                    } else {
                        if (isStart) {
                            if (pickedDate.getTime() < minDate.getTime()) {
                                Toast.makeText(PublishActionOrgActivity.this, "开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                            } else {
                                actionStart.setText(time);
                            }
                        } else {
                            if (pickedDate.getTime() < minDate.getTime()) {
                                Toast.makeText(PublishActionOrgActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                            } else if (pickedDate.getTime() == minDate.getTime()) {
                                Toast.makeText(PublishActionOrgActivity.this, "结束时间不能等于开始时间", Toast.LENGTH_SHORT).show();
                            } else {
                                actionEnd.setText(time);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }, "2010-01-01 00:00", "2060-12-30 59:59", "yyyy-MM-dd HH:mm", "选择时间");
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the location fields when LocationActivity returns resultCode 2000. Setting
        // position here satisfies setWrite's last check.
        if (resultCode == 2000) {
            province = data.getStringExtra("province");
            cityName = data.getStringExtra("cityName");
            area = data.getStringExtra("adName");
            simpleaddr = data.getStringExtra("simpleAddr");
            longitude = data.getDoubleExtra("longitude", 0);
            latitude = data.getDoubleExtra("latitude", 0);
            position.setText(simpleaddr);
        }
        // Handles the picker result sent with request code 18, which reads the chosen paths from
        // "select_result".
        if (requestCode == 18 && data != null) {
            List<String> list = data.getStringArrayListExtra("select_result");
            // Drops the add slot so new pictures follow the existing ones and the slot can be
            // re-appended last.
            for (int i = 0; i < PathList.size(); i++) {
                if ("1".equals(PathList.get(i))) {
                    PathList.remove(i);
                }
            }
            for (int k = 0; k < list.size(); k++) {
                String path = list.get(k);
                // Pictures larger than 1024 * 100 = 102400, as measured by UtilTools.getImageSize,
                // are replaced by the path that doCompressImage returns; smaller ones keep their
                // original path.
                if (UtilTools.getImageSize(UtilTools.getLoacalBitmap(path)) > 1024 * 100) {
                    PathList.add(UtilTools.doCompressImage(path));
                } else {
                    PathList.add(list.get(k));
                }

            }
            // Example: 3 existing pictures plus 6 picked gives 9, which is not below MaxNumber, so
            // no add slot is shown.
            if (PathList.size() < MaxNumber) PathList.add("1");
            // A new adapter is set over the updated PathList so the grid redraws with the new
            // order.
            pictureAdapter = new PublicPictureAdapter(PublishActionOrgActivity.this, PathList);
            pictureGrid.setAdapter(pictureAdapter);
            pictureAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Removes the picture at index and appends the "1" placeholder if the add slot is gone.
     * index must be a valid position in PathList.
     */
    @Override
    public void newList(int index) {
        PathList.remove(index);
        if (!PathList.contains("1")) PathList.add("1");
        // Rebuilds the adapter so the grid matches the list after the removal.
        pictureAdapter = new PublicPictureAdapter(PublishActionOrgActivity.this, PathList);
        pictureGrid.setAdapter(pictureAdapter);
        pictureAdapter.notifyDataSetChanged();
    }
}
