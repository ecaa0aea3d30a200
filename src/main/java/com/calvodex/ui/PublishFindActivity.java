/*
 * Lets a user write a post, attach up to nine pictures, pick a topic and send everything as one
 * multipart request. PathList backs the picture grid and ends with the string "1" as an add tile
 * whenever fewer than nine pictures are present. uploadPaths holds the matching files to upload,
 * possibly compressed copies, at the same indexes. Tapping the add tile checks runtime permissions
 * and opens the image picker. Picked paths come back through onActivityResult under request code
 * 18 and the chosen topic under request code 1. newList, the CleanImage callback, deletes a
 * picture from both lists, and the publish button validates the form before calling publishFind.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.api.TempApi;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.ui.adapter.PublicPictureAdapter;
import com.calvodex.utils.CleanImage;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.UtilGridView;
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

public class PublishFindActivity extends BaseWriteActivity implements CleanImage{

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.find_describe)
    EditText findDescribe;
    @BindView(R.id.picture_grid)
    UtilGridView pictureGrid;
    @BindView(R.id.topic_text)
    TextView topicText;
    @BindView(R.id.sure_publish)
    Button surePublish;

    /**
     * Grid model: picked paths in order plus the "1" sentinel for the add tile, so its size counts
     * that tile when it is present.
     */
    List<String> PathList;

    PublicPictureAdapter pictureAdapter;
    /**
     * Caps the grid's entries for the picker request. Changing it alone does not move the literal
     * 9 used when the add tile is re-added and when a picture is deleted.
     */
    private int MaxNumber =9;
    private String topic_name ="";
    /**
     * Topic ID returned by TopicActivity; -1 means none has been chosen, and publishing is blocked
     * until one is.
     */
    private int id =-1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_find_activity);
        // Binding must follow setContentView because the binding searches the window's decor view
        // for each ID.
        ButterKnife.bind(this);
        PathList = new ArrayList<>();

        titleTitle.setText("发布动态");

        // mPermissionList holds only the permissions not granted; the add tile collects them on
        // each tap.
        permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (PathList!=null){
            // Seed the grid with only the add tile.
            PathList.add("1");
            pictureAdapter=new PublicPictureAdapter(PublishFindActivity.this,PathList);
            pictureGrid.setAdapter(pictureAdapter);
        }else {
            PathList=new ArrayList<>();
            PathList.add("1");
            pictureAdapter=new PublicPictureAdapter(PublishFindActivity.this,PathList);
            pictureGrid.setAdapter(pictureAdapter);
        }
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the add tile reacts here; taps on a picture do nothing.
                if (PathList.get(i).equals("1")) {
                    // Read again, since the user may have granted them after the request below.
                    collectMissingPermissions();
                    //是否有权限需要申请
                    if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                        // Request code 18 ties the picker to onActivityResult. The count is the
                        // number of free slots: with PathList ["a","b","1"] it is 9-3+1 = 7, where
                        // the +1 undoes the add tile counted in size.
                        ImageSelectorUtils.openPhoto(PublishFindActivity.this, 18,
                                false, (MaxNumber-PathList.size()+1),1);
                    } else {//请求权限方法
                        String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组

                        // Request code 2 identifies this permission request; the picker opens only
                        // on a later tap, once all three permissions are granted.
                        ActivityCompat.requestPermissions(PublishFindActivity.this, permissions, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                    }
                }
            }
        });

    }

    /**
     * Collects the permissions not yet granted into mPermissionList.
     */
    private void collectMissingPermissions() {
        // Cleared first so the list reflects only the current grants rather than piling up entries
        // from earlier taps.
        mPermissionList.clear();

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(PublishFindActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
    }
    @OnClick({R.id.title_back, R.id.topic_text,R.id.sure_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.topic_text:
                // Request code 1 routes the chosen topic back to onActivityResult, which sets id
                // and topic_name.
                Intent intent= new Intent(this,TopicActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.sure_publish:
                // Only an exactly empty description is rejected; text made only of whitespace
                // counts as content.
                if ("".equals(findDescribe.getText().toString())){
                    Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
                }else {
                    // The topic screen must have returned an ID before anything is sent.
                    if (id==-1){
                        Toast.makeText(this, "选择活动", Toast.LENGTH_SHORT).show();
                    }else {
                        publishFind();
                    }

                }
                break;
        }
    }
    /**
     * Initialised when the object is constructed, so it exists before onCreate. permissions, by
     * contrast, is set only in onCreate and must be set before collectMissingPermissions runs.
     */
    List<String> mPermissionList = new ArrayList<>();
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;

    String[] permissions;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // finish() is called and the back key is still passed on to the superclass.
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void publishFind(){
        // Shows the progress dialog; each response and each failure of the call below reaches
        // hideDialog.
        showDialog();
        TempApi api = TempApiFactory.getInstance().getApi();
        // Every text field goes as a text/plain part; phone and token are read from stored
        // preferences.
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), MyPreferencesManager.getString("phone",""));
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), MyPreferencesManager.getString("token",""));
        RequestBody findTheme =  RequestBody.create(MediaType.parse("text/plain"), topic_name);
        RequestBody findContent =  RequestBody.create(MediaType.parse("text/plain"), findDescribe.getText().toString());
        // The numeric ID is sent as its decimal text, so 42 becomes "42".
        RequestBody activityUuid =  RequestBody.create(MediaType.parse("text/plain"),id+"");
        // Location is sent as "province,city" from MainActivity's static fields, read at the
        // moment of sending.
        RequestBody findLocation =  RequestBody.create(MediaType.parse("text/plain"),MainActivity.province+","+MainActivity.city);

        List<MultipartBody.Part> list=new ArrayList<>();
        // Uploads come from uploadPaths, not PathList, so the "1" tile never reaches the request.
        // Every file is labelled image/png under the part name "files".
        if (uploadPaths.size()>0){
            for (int i=0;i<uploadPaths.size();i++){
                File file= new File(uploadPaths.get(i));
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
                list.add(filePart);
            }
        }

        // Retrofit on Android delivers these callbacks on the main thread, so showing a Toast and
        // starting an activity here is allowed.
        api.publishFind(phone,token,findContent,activityUuid,findTheme,list,findLocation).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Responses that are not successful skip the JSON handling and only close the
                // dialog.
                if (response.isSuccessful()){
                    try {
                        JSONObject jb = new JSONObject(response.body());
                        int code = jb.getInt("code");
                        String msg = jb.getString("msg");
                        // Code 0 means success and closes the screen; 500 shows the server's msg;
                        // 20002 and 20003 both open LoginActivity; any other code gives no
                        // feedback.
                        if (code==0){
                            Toast.makeText(PublishFindActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (code==500){
                            Toast.makeText(PublishFindActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        else if (code==20002){
                            Intent intent = new Intent(PublishFindActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }else if (code==20003){
                            Intent intent = new Intent(PublishFindActivity.this, LoginActivity.class);
                            startActivity(intent);}
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * Parallel to the picture entries of PathList: index i here is the file for PathList entry i,
     * which newList relies on when it removes by position.
     */
    private List<String> uploadPaths = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result; when data is null the grid is left as it is.
        if (requestCode==18){
            if (data!=null){
        ArrayList<String> imageList = data.getStringArrayListExtra("select_result");

                // Strip the add tile so new paths append after the existing pictures; it is
                // re-added below if room remains.
                for (int i = 0; i < PathList.size(); i++) {
                    if ("1".equals(PathList.get(i))) {
                        PathList.remove(i);
                    }
                }
                PathList.addAll(imageList);

            for (int j=0;j<imageList.size();j++){
                String ImageStr=imageList.get(j);
                Bitmap bitmap= UtilTools.getLoacalBitmap(ImageStr);
                if (bitmap!=null){
                    long ImageByte= UtilTools.getImageSize(bitmap);
                    // Images over 100 KB (102400 bytes, as measured by getImageSize on the decoded
                    // bitmap) are replaced by the path of a compressed copy; smaller ones upload
                    // as picked.
                    if (ImageByte > 100 * 1024) {
                        uploadPaths.add(UtilTools.doCompressImage(ImageStr));
                    }else {
                        uploadPaths.add(imageList.get(j));
                    }
                }
            }
            // For example, 2 kept pictures plus 7 picked gives 9 entries, so no add tile; with 8
            // entries the tile returns as the ninth.
            if (PathList.size() < 9) {//如果上传的图片不足9张，加上添加按钮
                PathList.add("1");
            }
            // A new adapter is set over the same list each time, so the grid redraws from
            // PathList.
            pictureAdapter=new PublicPictureAdapter(this,PathList);
            pictureGrid.setAdapter(pictureAdapter);
            pictureAdapter.notifyDataSetChanged();
            }
        }else if (requestCode==1){
            try {
                id=data.getIntExtra("id",-1);
                topic_name=data.getStringExtra("topic");
                topicText.setText(topic_name);
            }catch (Exception e){}

        }
    }

    @Override
    public void newList(int PicNum) {
        //点击删除,如果图片是9张，那么删除最后一张的时候，要加号，加在最后面
        if (PathList.size()==9&&!"1".equals(PathList.get(8))){
            PathList.remove(PicNum);
            uploadPaths.remove(PicNum);
            PathList.add("1");
            pictureAdapter=new PublicPictureAdapter(this,PathList);
            pictureGrid.setAdapter(pictureAdapter);
            pictureAdapter.notifyDataSetChanged();
        }else {
            // Otherwise the add tile is already last and stays. PicNum must be the index of a
            // picture, since uploadPaths has no entry for the tile.
            PathList.remove(PicNum);
            uploadPaths.remove(PicNum);
            pictureAdapter=new PublicPictureAdapter(this,PathList);
            pictureGrid.setAdapter(pictureAdapter);
            pictureAdapter.notifyDataSetChanged();
        }
    }
}
