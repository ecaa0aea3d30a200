/*
 * Loads the organisation's member list when the screen opens and lets the user switch between
 * browsing it and picking members to remove. onCreate wires the back, manage and commit texts and
 * attaches the list with its empty view. It then opens the progress dialog and calls getData,
 * which closes that dialog on each of its exits. The manage and commit texts swap visibility, so
 * only one of them is shown at a time. getData is public and reads phone and token from
 * preferences on each call, so calling it again refreshes the list.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.OrgPersonBean;
import com.calvodex.ui.adapter.OrgDealAdapter;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The organisation's members from getOrgPersonManage, grouped under their heading letters by
 * OrgDealAdapter. The manage text shows the selection icons; the commit text removes the chosen
 * members through the adapter, which reloads the list through activite.
 */
public class OrgManagePersonActivite extends BaseWriteActivity implements View.OnClickListener {

    /**
     * The screen shown last, for OrgDealAdapter's reload after a removal.
     */
    public static OrgManagePersonActivite activite;
    private OrgDealAdapter adapter;
    private TextView manageText;
    private TextView commitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_person);
        // Assigned before getData is called, so the static reference is already in place by the
        // time any reply arrives; each new instance overwrites it.
        activite = this;
        ((TextView) findViewById(R.id.title_title)).setText("成员管理");
        manageText = findViewById(R.id.manage_text);
        commitText = findViewById(R.id.commit_text);
        findViewById(R.id.title_back).setOnClickListener(this);
        manageText.setOnClickListener(this);
        commitText.setOnClickListener(this);
        RecyclerView recycle = findViewById(R.id.person_manage_recycle);
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(recycle);
        adapter = new OrgDealAdapter();
        recycle.setAdapter(adapter);
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, recycle, "暂无成员", R.mipmap.home_association_img));
        // The dialog must open here because getData only hides it and never shows it.
        showDialog();
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.manage_text:
                // Entering selection mode hides manage and shows commit, so the next tap goes to
                // deal rather than calling showImage a second time.
                adapter.showImage();
                manageText.setVisibility(View.GONE);
                commitText.setVisibility(View.VISIBLE);
                break;
            case R.id.commit_text:
                // deal returns nothing, so the texts switch back to manage whatever deal did.
                adapter.deal();
                manageText.setVisibility(View.VISIBLE);
                commitText.setVisibility(View.GONE);
                break;
        }
    }

    public void getData() {
        if (!TemperatureApplication.isNetAvailable(this)) {
            // No callback will run on this path, so the dialog opened in onCreate has to be closed
            // here.
            hideDialog();
            Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
            return;
        }
        // When phone or token is not stored, empty strings are sent in their place.
        TempApiFactory.getInstance().getApi().getOrgPersonManage(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The body is parsed twice: once as JSON to read code and msg, and again by
                    // Gson into OrgPersonBean when the code is 0.
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Code 0 replaces the whole list; 500 shows the server's message; 20002 and
                    // 20003 open LoginActivity on top of this screen; any other code changes
                    // nothing on screen.
                    if (code == 0) {
                        adapter.setNewData(new Gson().fromJson(response.body(), OrgPersonBean.class).getData());
                    } else if (code == 500) {
                        Toast.makeText(OrgManagePersonActivite.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002 || code == 20003) {
                        startActivity(new Intent(OrgManagePersonActivite.this, LoginActivity.class));
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing is only logged, and the list keeps what
                    // it had.
                    e.printStackTrace();
                }
                // This sits after the try and catch, so it runs after every branch and after a
                // caught exception, and the dialog closes once any reply arrives.
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the dialog closes with no message and the list stays
                // unchanged.
                hideDialog();
            }
        });
    }
}
