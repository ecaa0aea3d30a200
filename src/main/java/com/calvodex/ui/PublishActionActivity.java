/*
 * Runs a form for publishing a help activity: a title, a description, activity pictures,
 * enrollment and activity time ranges, the initiator role, a location, contact details and a
 * beneficiary photo, all sent as one multipart Retrofit request. PathList holds the local paths of
 * the activity pictures plus a "1" sentinel that the grid shows as the add-picture cell; grid
 * taps, picker results for request 18 and newList keep that list in step and rebuild the adapter.
 * The beneficiary photo comes either from gallery selection (request 17) or from a camera capture
 * that is then cropped with UCrop, and its path ends up in imgs. Each time field is filled through
 * a CustomDatePicker whose lower bound is either the time the screen opened or the paired start
 * field. setWrite checks the fields in a fixed order and calls setUpLoad only when every check
 * passes; server code 0 then calls the application's finishActivity.
 */
package com.calvodex.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.bumptech.glide.Glide;
import com.calvodex.LocationActivity;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApi;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.ui.adapter.PublicPictureAdapter;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.CleanImage;
import com.calvodex.utils.CustomDatePicker;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.TheValueOnAll;
import com.calvodex.utils.UtilTools;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.yalantis.ucrop.UCrop;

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

/**
 * @className: PublishActionActivity
 * @classDescription: 发布活动
 **/

public class PublishActionActivity extends BaseWriteActivity  implements View.OnClickListener,CleanImage {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.publish_title)
    EditText publishTitle;
    @BindView(R.id.picture_grid)
    GridView pictureGrid;
    @BindView(R.id.describe)
    EditText describe;
    @BindView(R.id.organization)
    TextView organization;
    @BindView(R.id.volunteer)
    TextView volunteer;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.action_start)
    TextView actionStart;
    @BindView(R.id.action_end)
    TextView actionEnd;
    @BindView(R.id.address)
    LinearLayout address;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.phone_name)
    EditText phoneName;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.IDcard)
    EditText IDcard;
    @BindView(R.id.help_image)
    CircleImageView helpImage;
    @BindView(R.id.help_linear)
    LinearLayout helpLinear;
    @BindView(R.id.help_object)
    EditText helpObject;
    @BindView(R.id.sure_publish)
    Button surePublish;
    /**
     * Passed with the camera intent and matched in onActivityResult under RESULT_OK, where the
     * captured file is handed to cropRawPhoto.
     */
    public static final int REQUEST_CODE_CAMERA = 201; // 拍照请求码
    /**
     * Formatted once in onCreate, so both start pickers use the minute the screen opened as their
     * lower bound, not the minute they are tapped.
     */
    private String nowtime;
    /**
     * Built again on every getDialog call; onClick dismisses whichever instance is current.
     */
    private Dialog dialog;
    private TextView takePhoto, choosePhoto, cancelPhoto;
    private View inflate;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    /**
     * Replaced on every initDatePicker call, so its handler always holds the bound and flags of
     * the field that was just tapped.
     */
    private CustomDatePicker customDatePicker2;
    PublicPictureAdapter pictureAdapter;
    /**
     * Local picture paths plus the "1" sentinel for the add cell; setUpLoad skips the sentinel,
     * and setWrite treats a list holding only the sentinel as having no pictures.
     */
    List<String> PathList;
    /**
     * Only one of mProviderUri and mUri is set by camera(), depending on the API level;
     * onActivityResult applies the same check to read back the right one.
     */
    private Uri mProviderUri;
    private Uri mUri;
    /**
     * Case 18 adds the sentinel back only while PathList holds fewer than 9 entries, so after nine
     * pictures no add cell is shown.
     */
    private int MaxNumber = 9;// 最多选择9张图片
    /**
     * Filled in onCreate with the camera and both storage permissions; collectMissingPermissions
     * checks each entry.
     */
    String []permissions;
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;
    /**
     * 1 means volunteer, which is the default, and 2 means organization; the volunteer and
     * organization tags switch it, and it is sent as initiatorType.
     */
    private int userRole = 1;
    /**
     * These coordinates and the address parts below are set only by the location result (request
     * 2000), and setUpLoad sends each of them as a text part.
     */
    private double longitude;
    private double latitude;
    private String province;
    private String cityName;
    private String area;
    private String simpleaddr;
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Path of the beneficiary photo; the empty string means none has been chosen, and setWrite
     * rejects that.
     */
    String imgs = "";
    private File tempFile  = new File(new File(TheValueOnAll.PICTURE_PARENT), "temp_avatar.jpg");// 创建File对象用于存储裁剪后的图片，避免更改原图
    /**
     * Directory for camera captures and crop outputs; every file in it is named by the current
     * milliseconds.
     */
    private String mFilepath= TheValueOnAll.PICTURE_PARENT;// 裁剪后保存到文件中
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_action);
        // Must follow setContentView, because binding looks up the bound views in the inflated
        // layout.
        ButterKnife.bind(this);
        titleTitle.setText("发布帮扶活动");
        // Hands this activity to the application object, whose finishActivity is called after a
        // successful publish.
        TemperatureApplication.getInstance().addActivity(this);
        // Minute precision matches both the format the date picker returns and the format its
        // handler parses.
        nowtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        /**
         * 获取当前发布帮扶活动的时间
         */
        PathList = new ArrayList<>();
        permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // PathList was created empty just above, so control reaches the else branch, which seeds
        // one "1" sentinel and the grid shows only the add cell.
        if (PathList != null) {
            if (PathList.size() > 0) {
                MaxNumber -= PathList.size();
                if (PathList.size() < 3) {
                    PathList.add("1");
                    pictureAdapter = new PublicPictureAdapter(this, PathList);
                } else {
                    pictureAdapter = new PublicPictureAdapter(this, PathList);
                    pictureGrid.setAdapter(pictureAdapter);
                }
            } else {// 第一次化数据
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
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the sentinel cell reacts to a tap; removing a picture goes through newList
                // instead.
                if (PathList.get(position).equals("1")) {// 选择图片。一开始默认为1
                    // Read on each tap, so a grant made after the request below opens the picker
                    // on the next tap.
                    collectMissingPermissions();
                    if (mPermissionList.isEmpty()) {//未授予的权限为empty表示都授予了
                        // Request code 18 comes back in onActivityResult, where the picked paths
                        // are appended to PathList.
                        ImageSelectorUtils.openPhotoAndClip(PublishActionActivity.this, 18);
                    } else {//请求权限方法
                        String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                        // Asks only for the permissions that collectMissingPermissions found
                        // missing.
                        ActivityCompat.requestPermissions(PublishActionActivity.this, permissions, MY_PERMISSIONS_REQUEST_CALL_CAMERA);


                    }
                }

            }
        });
    }

    /**
     * Rebuilds mPermissionList from scratch with each requested permission not yet granted; an
     * empty result means all three are held.
     */
    private void collectMissingPermissions() {
        mPermissionList.clear();// 清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
    }

    /**
     * ButterKnife routes clicks on each of these ids here; the dialog buttons go to onClick
     * instead.
     */
    @OnClick({R.id.action_end, R.id.action_start,  R.id.address, R.id.end_time, R.id.help_linear,
             R.id.organization,R.id.start_time, R.id.sure_publish, R.id.title_back, R.id.volunteer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_end:
                // The activity end needs a start first, because that start text becomes the
                // picker's lower bound.
                if ("".equals(actionStart.getText().toString()) || actionStart.getText().toString() == null) {
                    Toast.makeText(this, "请选择活动开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    // setTime false with choose false selects the activity-end branch in the
                    // handler.
                    initDatePicker(actionStart.getText().toString(), false, false);
                    customDatePicker2.show(actionStart.getText().toString());
                }
                break;
            case R.id.action_start:// 活动开始时间
                // setTime true with choose false selects the activity-start branch, bounded by
                // nowtime.
                initDatePicker(nowtime, true, false);
                //设置当前时间
                customDatePicker2.show(nowtime);
                break;

            case R.id.address:// 选择位置
                Intent intent = new Intent(this, LocationActivity.class);
                // Request code 2000 is read in onActivityResult, which copies the address parts
                // and coordinates into the fields.
                startActivityForResult(intent, 2000);
                break;

            case R.id.end_time:// 报名结束时间
                // Enrollment end likewise needs the enrollment start, which becomes its lower
                // bound.
                if ("".equals(startTime.getText().toString()) || startTime.getText().toString() == null) {
                    Toast.makeText(this, "请选择报名开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    // setTime false with choose true selects the enrollment-end branch.
                    initDatePicker(startTime.getText().toString(), false, true);
                    customDatePicker2.show(startTime.getText().toString());
                }
                break;
            case R.id.help_linear:// 图标
                // Opens the bottom sheet whose three buttons are handled in onClick.
                getDialog();
                break;
            case R.id.organization:
                // The chosen tag gets the selected background and the other is reset, so exactly
                // one role shows as chosen.
                organization.setBackgroundResource(R.mipmap.btn_tag_sel);
                volunteer.setBackgroundResource(R.color.choose_publish_color);
                userRole = 2;
                break;
            case R.id.start_time:// 报名开始时间
                // setTime true with choose true selects the enrollment-start branch, bounded by
                // nowtime.
                initDatePicker(nowtime, true, true);

                //设置当前时间
                customDatePicker2.show(nowtime);
                break;
            case R.id.sure_publish:// 确认发布
                setWrite();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.volunteer:
                volunteer.setBackgroundResource(R.mipmap.btn_tag_sel);
                organization.setBackgroundResource(R.color.choose_publish_color);
                userRole = 1;
                break;

        }
    }

    /**
     * 从底部弹出相机-相册的dialog
     */
    public void getDialog() {
        // A new dialog and a new view are built on each call, and the previous references are
        // overwritten.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);

        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        cancelPhoto = (TextView) inflate.findViewById(R.id.cancelPhoto);

        choosePhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        cancelPhoto.setOnClickListener(this);

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity plus a y offset of 20 places the sheet slightly above the screen's lower
        // edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /*
     * 拍照
     */
    private void camera() {
        File file;
        // The name comes from the current milliseconds, so every capture writes a new file in
        // mFilepath.
        file = new File(mFilepath, System.currentTimeMillis() + ".jpg");
        // Creates the directory first so the camera app has somewhere to write the output.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            mProviderUri = FileProvider.getUriForFile(this, "com.calvodex.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "摄像头未准备好！", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 上传
     */
    public void setUpLoad() {

        // Each callback path below calls hideDialog, so the progress dialog closes on success,
        // server error and network failure.
        showDialog();
        TempApi tempApi = TempApiFactory.getInstance().getApi();
        // Phone and token are read from preferences and fall back to empty strings.
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), MyPreferencesManager.getString("phone", ""));
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), MyPreferencesManager.getString("token", ""));
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), publishTitle.getText().toString());
        RequestBody activeContent = RequestBody.create(MediaType.parse("text/plain"), describe.getText().toString());
        RequestBody enrollBegTime = RequestBody.create(MediaType.parse("text/plain"), startTime.getText().toString());
        RequestBody enrollEndTime = RequestBody.create(MediaType.parse("text/plain"), endTime.getText().toString());
        RequestBody activeBegTime = RequestBody.create(MediaType.parse("text/plain"), actionStart.getText().toString());
        RequestBody activeEndTime = RequestBody.create(MediaType.parse("text/plain"), actionEnd.getText().toString());
        // userRole becomes "1" or "2".
        RequestBody initiatorType = RequestBody.create(MediaType.parse("text/plain"), userRole + "");
        RequestBody activeType = RequestBody.create(MediaType.parse("text/plain"), "3");
        RequestBody address = RequestBody.create(MediaType.parse("text/plain"), position.getText().toString());
        RequestBody contactIdCard = RequestBody.create(MediaType.parse("text/plain"), IDcard.getText().toString());
        RequestBody beneficiary = RequestBody.create(MediaType.parse("text/plain"), helpObject.getText().toString());

        // The doubles turn into decimal text, and become "0.0" if no location was picked.
        RequestBody jingdu = RequestBody.create(MediaType.parse("text/plain"), longitude + "");
        RequestBody weidu = RequestBody.create(MediaType.parse("text/plain"), latitude + "");
        RequestBody mobile = RequestBody.create(MediaType.parse("text/plain"), phoneNumber.getText().toString() );
        RequestBody Provinces = RequestBody.create(MediaType.parse("text/plain"), province+ "");
        RequestBody Cityname = RequestBody.create(MediaType.parse("text/plain"), cityName + "");
        RequestBody Countiesname = RequestBody.create(MediaType.parse("text/plain"), area + "");
        RequestBody Simpleaddr = RequestBody.create(MediaType.parse("text/plain"), simpleaddr + "");
        RequestBody contactName = RequestBody.create(MediaType.parse("text/plain"), phoneName.getText().toString());

        // Reached only from setWrite, which has already rejected an empty imgs.
        File file = new File(imgs);// 本地图片路径


        // Every picture part is labeled image/png, whatever format the file actually has.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part beneficiaryImg = MultipartBody.Part.createFormData("beneficiaryImg", file.getName(), requestFile);

        List<MultipartBody.Part> picList_Data = new ArrayList<>();
        // Sentinel entries are skipped; each real path becomes one "activeImgs" part, so the
        // server gets that field repeated once per picture.
        if (PathList.size()>0) {
            for (int i = 0; i < PathList.size(); i++) {
                if (!"1".equals(PathList.get(i))) {
                    File imgfile_picList = new File(PathList.get(i));// 本地图片路径
                    RequestBody requestFile_picList = RequestBody.create(MediaType.parse("image/png"), imgfile_picList);
                    picList_Data.add(MultipartBody.Part.createFormData("activeImgs", imgfile_picList.getName(), requestFile_picList));
                }
            }
        }
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so the toasts and startActivity calls are allowed.
        tempApi.publishActivity(phone, token, address, title, activeContent, enrollBegTime, enrollEndTime,
                activeBegTime, activeEndTime, initiatorType, activeType, contactIdCard, beneficiary, picList_Data,
                beneficiaryImg, jingdu, weidu, mobile, Provinces, Cityname, Countiesname, Simpleaddr,contactName).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx response only closes the progress dialog, with no message.
                if (!response.isSuccessful()) {
                    hideDialog();
                    return;
                }
                try {
                    // The body must be a JSON object with "msg" and "code"; if either is missing,
                    // JSONException is thrown before any branch runs.
                    JSONObject jsonObject = new JSONObject(response.body());
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    // 0 is success, 500 shows the server's msg, 20002 and 20003 both open
                    // LoginActivity, and any other code shows nothing.
                    if (code == 0) {
                        Toast.makeText(PublishActionActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        TemperatureApplication.getInstance().finishActivity();
                    } else if (code == 500) {
                        Toast.makeText(PublishActionActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002) {
                        Intent intent = new Intent(PublishActionActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else if (code == 20003) {
                        Intent intent = new Intent(PublishActionActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, because the catch block falls through to
                // this line.
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the dialog closes and nothing is shown.
                hideDialog();
            }
        });
    }

    /**
     * 日期时间选择器
     *
     * @param Time
     * @param setTime
     * @param choose
     */
    private void initDatePicker(String Time, boolean setTime, boolean choose) {


        // Time is the lower bound, setTime picks start versus end, and choose picks enrollment
        // versus activity; the picked value and the bound are parsed with the same format, and any
        // parse error is swallowed so no field changes.
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date;
                Date lowerBound;
                try {
                    date = sdf.parse(time);
                    lowerBound = sdf.parse(Time);

                    if (choose) { // 报名 这里时间不能小于当前时间
                        if (setTime) {//报名开始时间
                            // Example: bound "…10:00" and pick "…09:30" gives a smaller
                            // millisecond value, so a toast shows and startTime stays unchanged.
                            if (date.getTime() < lowerBound.getTime()) {
                                Toast.makeText(PublishActionActivity.this, "开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                startTime.setText(time);
                            }
                        } else {//报名结束时间
                            // Picks earlier than the enrollment start are rejected, and endTime
                            // keeps its old value.
                            if (date.getTime() < lowerBound.getTime()) {
                                Toast.makeText(PublishActionActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (date.getTime() == lowerBound.getTime()) {
                                Toast.makeText(PublishActionActivity.this, "结束时间不能等于开始时间", Toast.LENGTH_SHORT).show();
                            }
                            endTime.setText(time);
                        }
                    } else {// 活动
                        if (setTime) {//活动开始时间
                            actionStart.setText(time);
                            if (date.getTime() < lowerBound.getTime()) {
                                Toast.makeText(PublishActionActivity.this, "开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {//活动结束时间
                            // Picks earlier than the activity start are rejected, and actionEnd
                            // keeps its old value.
                            if (date.getTime() < lowerBound.getTime()) {
                                Toast.makeText(PublishActionActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (date.getTime() == lowerBound.getTime()) {
                                Toast.makeText(PublishActionActivity.this, "结束时间不能等于开始时间", Toast.LENGTH_SHORT).show();
                            }
                            actionEnd.setText(time);
                        }
                    }

                } catch (Exception e) {
                }

            }
        }, "2010-01-01 00:00", "2060-12-30 59:59"  , "yyyy-MM-dd HH:mm", "选择时间");
        // The picker shows hours and minutes, and setIsLoop lets its columns wrap around when
        // scrolled.
        customDatePicker2.showSpecificTime(true); // 显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and super still receives the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 裁剪图片-打开相册
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Gallery result for the beneficiary photo: the first path is shown in helpImage, and
            // any file over 100 * 1024 = 102400 bytes is compressed first; imgs ends up holding
            // the last path in the list.
            case 17:   //  选择头像
                if( data!= null) {
                    ArrayList<String> temp =  data.getStringArrayListExtra("select_result");
                    Glide.with(this).load(temp.get(0)).into(helpImage);
                    for (int i = 0; i <temp.size() ; i++){
                        String path = temp.get(i);
                        if (UtilTools.getImageSize(UtilTools.getLoacalBitmap(path)) > 100 * 1024) {
                            path = UtilTools.doCompressImage(path);
                        }
                        imgs = path;
                    }


                }else {
                    System.out.println("================");
                }

                break;
            // Camera results arrive under REQUEST_CODE_CAMERA in the second switch below.
            case PHOTO_REQUEST_TAKEPHOTO:// 拍照
                break;

            case 2000:// 获取位置信息
                // If the user backs out, data is null and the first getStringExtra throws; the
                // exception is logged and the previous location stays in place.
                try {
                    province = data.getStringExtra("province");
                    cityName = data.getStringExtra("cityName");
                    area = data.getStringExtra("adName");
                    simpleaddr = data.getStringExtra("simpleAddr");
                    // Coordinates missing from the result default to 0.0.
                    longitude = data.getDoubleExtra("longitude", 0.00);
                    latitude = data.getDoubleExtra("latitude", 0.00);
                    position.setText(simpleaddr);
                } catch (Exception e) {
                    LogTrack.e("Exception " + e);
                }

                break;
            // Sentinels are removed, then the picked paths are appended, compressed when over
            // 102400 bytes. Example: ["a","1"] plus two picks gives ["a","b","c"], whose size 3 is
            // below 9, so "1" is added back.
            case 18:// 活动图片
                if (data != null) {
                    List<String> temp = data.getStringArrayListExtra("select_result");
                    if (PathList.size() > 0) {
                        for (int i = 0; i < PathList.size(); i++) {// 移除 "1"
                            if ("1".equals(PathList.get(i))) {
                                PathList.remove(i);
                            }
                        }
                    }

                    for (int i = 0; i < temp.size(); i++) {
                        String path = temp.get(i);
                        if (UtilTools.getImageSize(UtilTools.getLoacalBitmap(path)) > 100 * 1024) {
                            path = UtilTools.doCompressImage(path);
                            PathList.add(path);
                        }else {
                            PathList.add(temp.get(i));
                        }
                    }
                    // The add slot comes back while there is room for more pictures.
                    if (PathList.size() < MaxNumber) PathList.add("1");
                    // A new adapter is built over the updated list so the grid redraws with the
                    // new cells.
                    pictureAdapter = new PublicPictureAdapter(this,PathList);
                    pictureGrid.setAdapter(pictureAdapter);
                    pictureAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }

        // Runs after the first switch for every request code, so a UCrop error shows its toast
        // whichever branch ran above.
        if (resultCode == UCrop.RESULT_ERROR) {// 图片剪切
            Toast.makeText(this, "图片剪裁失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    // The crop output is shown in helpImage and becomes imgs, the beneficiary
                    // photo path that setUpLoad sends.
                    Glide.with(this).load(UCrop.getOutput(data).getPath()).into(helpImage);
                    if (UtilTools.getImageSize(UtilTools.getLoacalBitmap(UCrop.getOutput(data).getPath())) > 100 * 1024) {
                        imgs = UtilTools.doCompressImage(UCrop.getOutput(data).getPath());
                    }
                    imgs =  UCrop.getOutput(data).getPath();
                    break;
                case REQUEST_CODE_CAMERA:
                    // Uses the same API check as camera(), so the URI that gets cropped is the one
                    // the capture was written to.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)// 对版本进行判断
                        cropRawPhoto(mProviderUri);
                    else {
                        cropRawPhoto(mUri);
                    }
                    break;
            }
        }
    }


    /**
     * 进行图片裁剪
     * 头像
     *
     * @param uri
     */
    public void cropRawPhoto(Uri uri) {

        // Crop settings: toolbar and status bar in the topic color, bottom controls hidden, JPEG
        // output at quality 100, and a crop frame the user can resize.
        UCrop.Options options = new UCrop.Options();//用于配置UCrop

        //设置标题栏颜色
        options.setToolbarColor(getResources().getColor(R.color.topic));
        //设置状态栏颜色
        options.setStatusBarColor(getResources().getColor(R.color.topic));
        //是否隐藏底部控制栏
        options.setHideBottomControls(true);
        //图片格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        //设置压缩后的图片精度
        options.setCompressionQuality(100);

        //是否能调整裁剪框
        options.setFreeStyleCropEnabled(true);

        // Output goes to a new millisecond-named file in mFilepath, square and at most 200×200;
        // the result comes back as UCrop.REQUEST_CROP.
        UCrop.of(uri, Uri.fromFile(new File(mFilepath, System.currentTimeMillis() + ".jpg")))
                .withAspectRatio(1, 1)  //设置比例
                .withMaxResultSize(200, 200) //设置结果的最大宽高
                .withOptions(options)
                .start(this);
    }

    /**
     * 进行判空
     */
    public void setWrite() {
        // Checks run in this order, and the first empty field shows its toast and stops; only
        // phoneName and actionEnd are trimmed, so text made only of spaces counts as filled in the
        // other fields.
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
        }else if ("".equals(phoneName.getText().toString().trim())) {
            Toast.makeText(this, "填写联系人", Toast.LENGTH_SHORT).show();
        } else if ("".equals(actionEnd.getText().toString().trim())) {
            Toast.makeText(this, "填写活动结束时间", Toast.LENGTH_SHORT).show();
        }  else if ("".equals(IDcard.getText().toString())) {
            Toast.makeText(this, "填写身份证号", Toast.LENGTH_SHORT).show();
        } else if ("".equals(phoneNumber.getText().toString())) {
            Toast.makeText(this, "填写手机号", Toast.LENGTH_SHORT).show();
        } else if ("".equals(helpObject.getText().toString())) {
            Toast.makeText(this, "填写帮扶对象", Toast.LENGTH_SHORT).show();
        } else if ("".equals(imgs)) {
            Toast.makeText(this, "选择帮扶对象照片", Toast.LENGTH_SHORT).show();
        } else if ("".equals(position.getText().toString())) {
            Toast.makeText(this, "选择活动位置", Toast.LENGTH_SHORT).show();
        } else {
            setUpLoad();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePhoto:
                camera();
                break;
            case R.id.choosePhoto:
                // 获取裁剪的图片
                ImageSelectorUtils.openPhotoAndClip(this, 17);
                break;
            case R.id.cancelPhoto:
                break;
            default:
                break;
        }
        // Runs after all three buttons, including cancel, so the sheet always closes.
        dialog.dismiss();
    }

    /**
     * Removes the entry at itemId; if the sentinel was absent because the list was full, it is
     * added back. Example: nine pictures with no "1", remove one, and the list becomes eight paths
     * plus "1".
     */
    @Override
    public void newList(int itemId) {
        // Removes the picture at itemId and appends a placeholder if the picker cell is gone.
        PathList.remove(itemId);
        if (!PathList.contains("1")) PathList.add("1");
        pictureAdapter = new PublicPictureAdapter(this, PathList);
        pictureGrid.setAdapter(pictureAdapter);
        pictureAdapter.notifyDataSetChanged();

    }
}
