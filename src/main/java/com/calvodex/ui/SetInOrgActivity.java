/*
 * Collects an organization's application form and submits it as one multipart request. The form
 * has text fields, a region chosen in AddressDialog and three images chosen from the gallery. Each
 * picker row rechecks camera and storage permissions on every click. onActivityResult stores each
 * picked path in image, letter or license according to its request code, and the AddressInterface
 * callbacks store the region text and addrCode. On submit, checkContent stops at the first empty
 * entry; otherwise dealSetIn posts every field, and a reply code of 0 closes the screen. getCode
 * separately asks the server to send an SMS code to the stored phone number.
 */
package com.calvodex.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.ui.dialog.AddressDialog;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.CountDownTimerUtils;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.UtilTools;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;

import java.io.File;
import java.util.ArrayList;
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
 * 进驻组织界面
 *
 * */

public class SetInOrgActivity extends BaseWriteActivity implements AddressDialog.AddressInterface{

    /**
     * ButterKnife.bind in onCreate injects these views, and each stays null until that call. Note
     * that code is a TextView holding the user's phone number, while both network callbacks
     * declare a local int also named code that hides it.
     */
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.org_image)
    CircleImageView orgImage;
    @BindView(R.id.org_designation)
    EditText orgDesignation;
    @BindView(R.id.info_address)
    TextView infoAddress;
    @BindView(R.id.org_address_linear)
    LinearLayout orgAddressLinear;
    @BindView(R.id.org_detail)
    EditText orgDetail;
    @BindView(R.id.letter_add)
    ImageView letterAdd;
    @BindView(R.id.org_letter)
    TextView orgLetter;
    @BindView(R.id.org_latter_linear)
    LinearLayout orgLatterLinear;
    @BindView(R.id.license_add)
    ImageView licenseAdd;
    @BindView(R.id.org_license)
    TextView orgLicense;
    @BindView(R.id.org_license_linear)
    LinearLayout orgLicenseLinear;
    @BindView(R.id.org_code)
    EditText orgCode;
    @BindView(R.id.org_legal)
    EditText orgLegal;
    @BindView(R.id.org_idcard)
    EditText orgIdcard;
    @BindView(R.id.org_name)
    EditText orgName;
    @BindView(R.id.org_phone)
    EditText orgPhone;
    @BindView(R.id.org_address)
    EditText orgAddress;
    @BindView(R.id.org_connect)
    TextView orgConnect;
    /**
     * getCode sends this view's text as the SMS target, and checkContent requires it to be
     * non-empty. dealSetIn, however, reads the phone from preferences rather than from this view.
     */
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.receive_code)
    TextView receiveCode;
    @BindView(R.id.org_phone_code)
    EditText orgPhoneCode;
    @BindView(R.id.ogr_describe)
    EditText ogrDescribe;
    @BindView(R.id.word_count)
    TextView wordCount;
    @BindView(R.id.receive_reason)
    EditText receiveReason;
    @BindView(R.id.word_reason_count)
    TextView wordReasonCount;
    @BindView(R.id.reset_butt)
    Button resetButt;
    @BindView(R.id.submission_button)
    Button submissionButton;

    /**
     * All three picker rows pass this same request code to requestPermissions.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;
    /**
     * Filled in onCreate with camera plus external storage read and write.
     * collectMissingPermissions walks it on every click, so it must be set before any click can
     * arrive.
     */
    String[] permissions;
    /**
     * Permissions found not granted, collected again at each click. The three picker rows open the
     * gallery only while it is empty.
     */
    List<String> mPermissionList=new ArrayList<>();

    /**
     * Local file paths of the picked images. An empty string means nothing is chosen; checkContent
     * rejects it and reset() sets it back.
     */
    private String letter = "";
    private String license = "";
    private String image = "";
    /**
     * The region code delivered through getCode(String), which dealSetIn sends as location.
     * reset() leaves it unchanged, and checkContent tests only the visible infoAddress text, not
     * this value.
     */
    private String addrCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_in_org);
        // Every view access below depends on this binding, and it also wires the @OnClick handler.
        ButterKnife.bind(this);

        titleTitle.setText("填写组织信息");

        // Contact name and phone are prefilled from preferences and are not cleared by reset().
        // checkContent still requires them to be non-empty.
        orgConnect.setText(MyPreferencesManager.getString("userName",""));
        code.setText(MyPreferencesManager.getString("phone",""));
        permissions = new String[]{ Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,};
        // These are live counters that write the current length of the description and reason
        // boxes into wordCount and wordReasonCount. No maximum is enforced here. Because reset()
        // clears the boxes with setText(""), these listeners fire and both counts go back to 0.
        ogrDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordCount.setText(s.length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        receiveReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordReasonCount.setText(s.length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Collects the permissions not yet granted; the three picker rows open the gallery only while
     * none is missing.
     */
    private void collectMissingPermissions() {
        // The list is cleared first so that repeated clicks do not pile up duplicate entries.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
    }

    @OnClick({R.id.title_back, R.id.org_address_linear, R.id.org_image, R.id.org_latter_linear, R.id.org_license_linear, R.id.receive_code, R.id.reset_butt, R.id.submission_button})
    public void onViewClicked(View view) {
        // Read again, since the user may have granted them after a request below.
        collectMissingPermissions();
        // Only the three picker rows consult mPermissionList. Back, region, SMS code, reset and
        // submit proceed whatever it holds.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.org_image:
                if (mPermissionList.isEmpty()) {
                    // Request code 102 marks the avatar, and onActivityResult matches on this
                    // number. The later arguments go to the picker library as they stand.
                    ImageSelectorUtils.openPhoto(this, 102, true, 1, 1);
                } else {//请求权限方法
                    // Only the missing permissions are requested. This click opens no picker; a
                    // later tap rechecks the permissions and opens it.
                    String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                    ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                }
                break;
            case R.id.org_address_linear:
                // The dialog answers through the AddressInterface methods at the end of the class.
                // The string "org" is only the fragment tag.
                new AddressDialog().show(getSupportFragmentManager(),"org");
                break;
            case R.id.org_latter_linear:
                if (mPermissionList.isEmpty()){
                    // Request code 100 is stored in letter by onActivityResult.
                    ImageSelectorUtils.openPhoto(this, 100, true, 1, 1);
                }else{//请求权限方法
                    String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                    ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                }
                break;
            case R.id.org_license_linear:
                if (mPermissionList.isEmpty()){
                    // Request code 101 is stored in license by onActivityResult.
                    ImageSelectorUtils.openPhoto(this, 101, true, 1, 1);
                }else{//请求权限方法
                    String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                    ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                }
                break;
            case R.id.receive_code:
                getCode();
                break;
            case R.id.reset_butt:
                reset();
                break;
            case R.id.submission_button:
                checkContent();
                break;
        }
    }

    /**
     * Returns the form to its empty state. The three path fields go back to "", so checkContent
     * rejects them again, and the picker labels and the avatar placeholder are restored. addrCode
     * and the prefilled contact and phone views are left as they were.
     */
    public void reset(){
        image = "";
        letter = "";
        license = "";
        orgLetter.setText("添加申请函");
        orgLicense.setText("添加营业执照");
        Glide.with(this).load(R.mipmap.addto_touxiang).into(orgImage);
        orgDesignation.setText("");
        infoAddress.setText("");
        orgDetail.setText("");
        orgCode.setText("");
        orgLegal.setText("");
        orgIdcard.setText("");
        orgName.setText("");
        orgPhone.setText("");
        orgAddress.setText("");
        orgPhoneCode.setText("");
        ogrDescribe.setText("");
        receiveReason.setText("");
    }

    /**
     * Checks the entries in screen order and stops at the first empty one, so each tap shows at
     * most one toast. Text is trimmed, so an entry of only spaces counts as empty. Only emptiness
     * is tested; formats and lengths are not. For example, with the avatar and name filled but no
     * region picked, the region toast appears and dealSetIn is not reached.
     */
    public void checkContent(){
        if ("".equals(image)){
            Toast.makeText(this,"上传头像",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgDesignation.getText().toString().trim())){
            Toast.makeText(this,"请填写组织名称",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(infoAddress.getText().toString().trim())){
            Toast.makeText(this,"请选择所在地区",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgDetail.getText().toString().trim())){
            Toast.makeText(this,"请填写详细地址",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(letter)){
            Toast.makeText(this,"请上传邀请函",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(license)){
            Toast.makeText(this,"请上传营业执照",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgCode.getText().toString().trim())){
            Toast.makeText(this,"请填写组织机构代码",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgLegal.getText().toString().trim())){
            Toast.makeText(this,"请填写法人姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgIdcard.getText().toString().trim())){
            Toast.makeText(this,"请填写法人身份证",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgName.getText().toString().trim())){
            Toast.makeText(this,"请填写负责人姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgPhone.getText().toString().trim())){
            Toast.makeText(this,"请填写负责人电话",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgAddress.getText().toString().trim())){
            Toast.makeText(this,"请填写机构地址",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgConnect.getText().toString().trim())){
            Toast.makeText(this,"请填写组织联系人",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(code.getText().toString().trim())){
            Toast.makeText(this,"请填写手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(orgPhoneCode.getText().toString().trim())){
            Toast.makeText(this,"请填写验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(ogrDescribe.getText().toString().trim())){
            Toast.makeText(this,"请填写组织介绍",Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(receiveReason.getText().toString().trim())){
            Toast.makeText(this,"请填写申请原因",Toast.LENGTH_SHORT).show();
            return;
        }
        dealSetIn();
    }

    /**
     * Builds one part per parameter of setInOrg: plain-text parts for the fields and three file
     * parts for the images. The parts are matched by position, so adding a field means changing
     * this call and the setInOrg declaration together. The phone and token come from preferences.
     */
    public void dealSetIn(){
        // Each branch of the callback below closes this dialog exactly once, success or failure.
        showDialog();
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"),  MyPreferencesManager.getString("phone",""));
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"),  MyPreferencesManager.getString("token",""));
        File logoFile = new File(image);
        // OkHttp reads each file from its stored path when the request body is written. All three
        // files are labelled image/png whatever their real format.
        RequestBody logoBody = RequestBody.create(MediaType.parse("image/png"),  logoFile);
        // The form field names gLogoImg, gApplyImg and gLicenseImg tie each file to its role. The
        // file name sent is the last segment of the path.
        MultipartBody.Part logoPart = MultipartBody.Part.createFormData("gLogoImg",  logoFile.getName(), logoBody);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"),  orgDesignation.getText().toString().trim());
        // Sends the region code, not the text shown in infoAddress.
        RequestBody location = RequestBody.create(MediaType.parse("text/plain"),  addrCode);
        RequestBody detailLocation = RequestBody.create(MediaType.parse("text/plain"),  orgDetail.getText().toString().trim());
        File letterFile = new File(letter);
        RequestBody letterBody = RequestBody.create(MediaType.parse("image/png"),  letterFile);
        MultipartBody.Part letterPart = MultipartBody.Part.createFormData("gApplyImg",  letterFile.getName(), letterBody);
        File licenseFile = new File(license);
        RequestBody licenseBody = RequestBody.create(MediaType.parse("image/png"),  licenseFile);
        MultipartBody.Part licensePart = MultipartBody.Part.createFormData("gLicenseImg",  licenseFile.getName(), licenseBody);
        RequestBody orgCodes = RequestBody.create(MediaType.parse("text/plain"),  orgCode.getText().toString().trim());
        RequestBody juridicalPerson = RequestBody.create(MediaType.parse("text/plain"),  orgLegal.getText().toString().trim());
        RequestBody juridicalPersonCard = RequestBody.create(MediaType.parse("text/plain"),  orgIdcard.getText().toString().trim());
        RequestBody orgLeader = RequestBody.create(MediaType.parse("text/plain"),  orgName.getText().toString().trim());
        RequestBody orgLeaderPhone = RequestBody.create(MediaType.parse("text/plain"),  orgPhone.getText().toString().trim());
        RequestBody orgLeaderLocation = RequestBody.create(MediaType.parse("text/plain"),  orgAddress.getText().toString().trim());
        RequestBody verificationCode = RequestBody.create(MediaType.parse("text/plain"),  orgPhoneCode.getText().toString().trim());
        // The description and the reason are sent untrimmed, unlike the other text fields, so any
        // leading or trailing spaces reach the server.
        RequestBody gIntro = RequestBody.create(MediaType.parse("text/plain"),  ogrDescribe.getText().toString());
        RequestBody applyInfo = RequestBody.create(MediaType.parse("text/plain"),  receiveReason.getText().toString());
        TempApiFactory.getInstance().getApi().setInOrg(phone,token,logoPart,name,location,detailLocation,letterPart,licensePart,orgCodes,juridicalPerson,juridicalPersonCard,
                orgLeader,orgLeaderPhone,orgLeaderLocation,verificationCode,gIntro,applyInfo).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                // A non-2xx reply returns with no toast and leaves the form filled.
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Outcomes by reply code: 0 shows a toast and finishes, 500 shows the server's
                    // msg, 20002 and 20003 both open LoginActivity, and any other code does
                    // nothing. A reply that lacks msg throws before these branches run, so even
                    // code 0 then ends silently in the catch.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0){
                        Toast.makeText(SetInOrgActivity.this,"申请成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else if (code == 500){
                        Toast.makeText(SetInOrgActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }else if (code == 20002){
                        // This activity is not finished here, so it stays on the back stack with
                        // its entries intact.
                        Intent intent = new Intent(SetInOrgActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else if (code == 20003){
                        Intent intent = new Intent(SetInOrgActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                // A transport failure is only logged. The user sees the dialog close and nothing
                // else.
                LogTrack.e("Throwable  "+t);
            }
        });
    }

    /**
     * Requests an SMS code for the number shown in code, sent untrimmed with type 2. Only when the
     * reply code is 0 does the countdown start on receiveCode; any other code shows its msg.
     */
    public void getCode() {
        // The dialog opens before the network check, which is why the offline branch below must
        // close it as well.
        showDialog();
        if (TemperatureApplication.isNetAvailable(this)){
            // The view text is sent untrimmed with type 2. If preferences held no phone, an empty
            // number is still sent.
            TempApiFactory.getInstance().getApi().registerCode(code.getText().toString(), 2).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                Toast.makeText(SetInOrgActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // A new CountDownTimerUtils is built on receiveCode with 60000 and
                                // 1000 for each successful reply. The msg toast is shown first.
                                CountDownTimerUtils timer = new CountDownTimerUtils(receiveCode, 60000, 1000);
                                timer.start();
                                hideDialog();
                            } else {
                                Toast.makeText(SetInOrgActivity.this, msg, Toast.LENGTH_SHORT).show();
                                hideDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                        }
                    } else {
                        hideDialog();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideDialog();
                }
            });
        }else{
            Toast.makeText(SetInOrgActivity.this,"检测到无网络环境，或网络环境较差",Toast.LENGTH_SHORT).show();
            hideDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to super.onKeyDown.
        if (keyCode==KeyEvent.KEYCODE_BACK)//按下的如果是BACK
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker result arrives under the request code set in onViewClicked, and the paths
        // come from the "select_result" extra. A path is replaced by UtilTools.doCompressImage
        // when UtilTools.getImageSize reports more than 100 * 1024, which is 102400; otherwise the
        // original path is kept. For example, a size of 204800 stores the compressed path and
        // 50000 keeps the original. If several paths came back, the loop leaves the last one.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                // When no data comes back, the previous path survives, and the label below still
                // shows success if an earlier pick existed.
                if (data != null) {
                    List<String> strings = data.getStringArrayListExtra("select_result");
                    for (int i = 0; i < strings.size(); i++) {
                        String path = strings.get(i);
                        Bitmap bitmap = UtilTools.getLoacalBitmap(path);
                        int len = UtilTools.getImageSize(bitmap);
                        if (len > 100 * 1024){
                            letter = UtilTools.doCompressImage(path);
                        }else{
                            letter = path;
                        }
                    }
                }
                // The label changes only when the field holds a non-empty, non-null path, whether
                // from this pick or an earlier one.
                if (!"".equals(letter) && letter != null){
                    orgLetter.setText("添加成功");
                }
                break;
            case 101:
                if (data != null) {
                    List<String> strings = data.getStringArrayListExtra("select_result");
                    for (int i = 0; i < strings.size(); i++) {
                        String path = strings.get(i);
                        Bitmap bitmap = UtilTools.getLoacalBitmap(path);
                        int len = UtilTools.getImageSize(bitmap);
                        if (len > 100 * 1024){
                            license = UtilTools.doCompressImage(path);
                        }else{
                            license = path;
                        }
                    }
                }
                if (!"".equals(license) && license != null){
                    orgLicense.setText("添加成功");
                }
                break;
            case 102:
                // imagePath keeps the picked original, which Glide shows below. image may instead
                // hold the compressed copy that dealSetIn uploads.
                String imagePath = "";
                if (data != null) {
                    List<String> strings = data.getStringArrayListExtra("select_result");
                    for (int i = 0; i < strings.size(); i++) {
                        String path = strings.get(i);
                        Bitmap bitmap = UtilTools.getLoacalBitmap(path);
                        imagePath = strings.get(i);
                        int len = UtilTools.getImageSize(bitmap);
                        if (len > 100 * 1024){
                            image = UtilTools.doCompressImage(path);
                        }else{
                            image = path;
                        }
                    }
                }
                if (!"".equals(image) && image != null){
                    Glide.with(SetInOrgActivity.this).load(imagePath).into(orgImage);
                }
                break;
        }
    }

    @Override
    public void getAddress(String s) {
        // checkContent validates this displayed text, while addrCode carries the value that is
        // actually sent.
        infoAddress.setText(s);
    }

    @Override
    public void getLastAddress(String s) {

    }

    @Override
    public void getCode(String s) {
        addrCode = s;
    }

    @Override
    public void getLastCode(String s) {

    }
}
