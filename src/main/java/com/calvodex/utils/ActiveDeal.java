/*
 * Sends a delete or end request for one activity, using the phone and token saved in preferences.
 * deal() enqueues the call and reads the JSON reply: code 0 shows a toast and calls
 * DealAcitve.success(), 500 shows the server's msg, and 20002 or 20003 open the login screen. When
 * the device has no network, a toast appears and no request is made.
 */
package com.calvodex.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.ui.LoginActivity;
import com.calvodex.wdinterface.DealAcitve;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deletes or ends one of the user's activities and reports success to the list through DealAcitve.
 */
public class ActiveDeal {
    private Context context;
    /**
     * Called only after a reply with code 0, so the caller can reload its list.
     */
    private DealAcitve dealActive;

    public ActiveDeal(Context context, DealAcitve dealActive) {
        this.context = context;
        this.dealActive = dealActive;
    }

    /**
     * 删除活动
     */
    public void deleteActive(int id) {
        if (TemperatureApplication.isNetAvailable(context)) {
            // Missing credentials go out as empty strings, and the server decides the outcome, for
            // example with code 20002 or 20003.
            deal(TempApiFactory.getInstance().getApi().deleteActive(MyPreferencesManager.getString("phone", ""),
                    MyPreferencesManager.getString("token", ""), id), "删除成功");
        } else {
            Toast.makeText(context, "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 结束活动
     */
    public void endActive(int id) {
        if (TemperatureApplication.isNetAvailable(context)) {
            deal(TempApiFactory.getInstance().getApi().endActive(MyPreferencesManager.getString("phone", ""),
                    MyPreferencesManager.getString("token", ""), id), "活动已结束");
        } else {
            Toast.makeText(context, "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * done is the success toast, which differs between delete and end. The callback runs on the
     * main thread, which lets it show toasts and start activities.
     */
    private void deal(Call<String> call, final String done) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    // msg is read for every code, so a reply without "msg" throws JSONException
                    // even when code is 0, and success() is then skipped.
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        Toast.makeText(context, done, Toast.LENGTH_SHORT).show();
                        dealActive.success();
                    } else if (code == 500) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002 || code == 20003) {
                        // context must be able to start activities for this redirect to work.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "code" ends here with only a stack trace,
                    // and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
