/*
 * Shows one list of people, chosen by the intent: "type" picks the endpoint and the title, "id"
 * names the organisation or activity. onCreate sets up the title, back button and adapter with its
 * empty view, then calls getData once. getData sends a single request for page 1 and, on code 0,
 * puts the parsed people into the adapter; nothing refreshes or pages further, so people past the
 * first 100 are not shown. Server codes are handled the same way as elsewhere: 500 shows its
 * message and 20002 or 20003 opens login.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.PersonBean;
import com.calvodex.ui.adapter.PersonAdapter;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the people of the "id" given: an organisation's members when "type" is "org" (from
 * JoinOrgListAdapter), otherwise the sign-ups of an activity (from ActivityDetailActivity).
 */
public class JoinPersonActivity extends BaseWriteActivity {

    private PersonAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_person);
        // Comparing from the literal also handles a missing extra: null gives false, so the
        // activity sign-ups are listed.
        boolean org = "org".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.title_title)).setText(org ? "组织成员" : "报名人员");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView personRecycle = findViewById(R.id.person_recycle);
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(personRecycle);
        adapter = new PersonAdapter();
        personRecycle.setAdapter(adapter);
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, personRecycle, "暂无人员"));
        // A missing "id" gives -1, which is sent as it stands.
        getData(org, getIntent().getIntExtra("id", -1));
    }

    /**
     * One page of up to 100 people.
     */
    public void getData(boolean org, int id) {
        // Returns before the dialog is shown, so there is nothing to hide on this path.
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = MyPreferencesManager.getString("phone", "");
        String token = MyPreferencesManager.getString("token", "");
        // Both endpoints take the same arguments, page 1 and size 100; only the list asked for
        // differs.
        Call<String> call = org ? TempApiFactory.getInstance().getApi().getOrgPerson(phone, token, id, 1, 100)
                : TempApiFactory.getInstance().getApi().getActivePerson(phone, token, id, 1, 100);
        showDialog();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hidden first so the dialog closes whatever the response holds.
                hideDialog();
                // A non-success HTTP response shows nothing beyond closing the dialog, and the
                // empty view stays.
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        if (code == 0) {
                            // The parsed list replaces the adapter's contents; an empty list shows
                            // the empty view.
                            adapter.setNewData(new Gson().fromJson(response.body(), PersonBean.class).getData());
                        } else if (code == 500) {
                            Toast.makeText(JoinPersonActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002 || code == 20003) {
                            startActivity(new Intent(JoinPersonActivity.this, LoginActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                // A network failure is only logged; the user sees the empty view with no message.
                LogTrack.e("Throwable   " + t);
            }
        });
    }
}
