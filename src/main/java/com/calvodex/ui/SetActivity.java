/*
 * A settings screen for checking for updates and logging out. onCreate reads the app's own
 * PackageInfo once: its versionName labels the update row, and getVersion sends its versionCode.
 * When the reply describes a newer version, its url is stored and VersionDialog is shown. update,
 * from VersionInterface, then opens that url in the browser, so it depends on getVersion having
 * stored it first. logout is public, so it can be called from outside this class, and it clears
 * the saved login before restarting MainActivity in a fresh task.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.ui.dialog.AlertDialog;
import com.calvodex.ui.dialog.VersionDialog;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.wdinterface.VersionInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings: check for a newer version, and log out after AlertDialog's confirmation.
 */
public class SetActivity extends BaseWriteActivity implements View.OnClickListener, VersionInterface {
    /**
     * Filled once in onCreate and read both for the row's label and by getVersion.
     */
    private PackageInfo packageInfo;
    /**
     * The newer version's download address, from the last check.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity);
        ((TextView) findViewById(R.id.title_title)).setText("设置");
        try {
            // Flag 0 asks for the package's basic information only, looked up by the app's own
            // package name.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.set_version)).setText("检查更新（当前版本 " + packageInfo.versionName + "）");
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.set_version).setOnClickListener(this);
        findViewById(R.id.set_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.set_version:
                getVersion();
                break;
            case R.id.set_logout:
                new AlertDialog(this, 3).show();
                break;
        }
    }

    /**
     * Sends this version's code; the reply's data is the newer version, or null when this is the
     * latest.
     */
    private void getVersion() {
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // The integer versionCode is sent as text together with the platform name "android".
        TempApiFactory.getInstance().getApi().getVersionCode(packageInfo.versionCode + "", "android")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Unlike the other callbacks in these screens, this one closes the dialog
                        // at the end, after parsing; a non-2xx reply skips parsing but still
                        // reaches hideDialog.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                if (code == 0) {
                                    // optJSONObject returns null when data is missing, is JSON
                                    // null or is not an object, so each of those cases counts as
                                    // up to date.
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data == null) {
                                        Toast.makeText(SetActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // url is stored before vname and content are read. If
                                        // either of those is missing, getString throws
                                        // JSONException, url is already updated, and no dialog
                                        // appears.
                                        url = data.getString("url");
                                        new VersionDialog(SetActivity.this, "新版本 " + data.getString("vname")
                                                + "\n" + data.getString("content")).show();
                                    }
                                } else {
                                    // Any non-zero code, not only 500, shows the server's message;
                                    // there is no redirect to login here.
                                    Toast.makeText(SetActivity.this, msg, Toast.LENGTH_SHORT).show();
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
                    }
                });
    }

    /**
     * Downloads the newer version in the browser.
     */
    @Override
    public void update() {
        // Opens the url stored by the latest getVersion reply that included data.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Forgets the login and its cookies and starts over on the home tab, whose mine tab then
     * shows UnLoginFragment.
     */
    public void logout() {
        // The login flag and token are cleared, and the cookies held by TempApiFactory removed,
        // before MainActivity starts, so the restarted screens begin without the old session.
        MyPreferencesManager.putLogin(false);
        MyPreferencesManager.putString("token", "");
        TempApiFactory.getInstance().removeCookies();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task and starts MainActivity as
        // the only one, so Back cannot return to screens from the logged-in session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
