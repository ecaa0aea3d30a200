/*
 * Takes a phone number and password, checks that neither is empty and that the network is up, then
 * sends them to the login API. On code 0 it saves the phone, token, role, userName and uid with
 * MyPreferencesManager, sets the logged-in flag and finishes. Register and forgot-password are
 * started for a result. When either comes back with RESULT_OK and data, its phone and password
 * fill the fields and login runs at once. The list and detail screens below open this screen on
 * codes 20002 and 20003, and they read the saved phone and token for their own requests.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录界面
 * Logs in with phone and password, keeps what the other screens read and closes, so the user is
 * back where the login was asked for. Registering or resetting the password comes back here with
 * the phone and password, and logs in with them.
 */
public class LoginActivity extends BaseWriteActivity implements View.OnClickListener {

    /**
     * Set in onCreate. login reads them, and onActivityResult writes them before calling login.
     */
    EditText loginPhone;
    EditText loginPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.title_title)).setText("登录");
        loginPhone = (EditText) findViewById(R.id.login_phone);
        loginPassword = (EditText) findViewById(R.id.login_password);
        // All four clickable views share this activity as listener, and onClick tells them apart
        // by id.
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.login_button:
                login();
                break;
            case R.id.login_register:
                // Both screens use request code 1, and onActivityResult does not check it, so a
                // result from either is handled the same way.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1);
                break;
            case R.id.login_forget:
                startActivityForResult(new Intent(this, ForgetPasswordActivity.class), 1);
                break;
        }
    }

    /**
     * A registration or password reset hands back its phone and password.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or backed-out screen returns no RESULT_OK, so the fields keep what the user
        // typed and no login starts.
        if (resultCode == RESULT_OK && data != null) {
            loginPhone.setText(data.getStringExtra("phone"));
            loginPassword.setText(data.getStringExtra("password"));
            // login reads the fields just set, so the same checks apply. A missing extra makes
            // setText show empty text, and login then stops at the empty check.
            login();
        }
    }

    public void login() {
        // Only the phone is trimmed. A password of spaces passes the empty check and is sent
        // exactly as typed.
        final String phone = loginPhone.getText().toString().trim();
        String password = loginPassword.getText().toString();
        if ("".equals(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The network check comes after the input checks, so a missing field is reported first
        // even when offline.
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callbacks call hideDialog, so the dialog closes whether or not the call completes.
        showDialog();
        TempApiFactory.getInstance().getApi().login(phone, password).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hidden before parsing, so a JSONException or a non-2xx response still closes the
                // dialog.
                hideDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        // Codes other than 0 and 500 fall through with no message.
                        if (code == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The phone saved is the trimmed one the user typed, not one from the
                            // server. If a later key such as "role" is missing, getInt throws: the
                            // keys before it stay saved, but putLogin is never reached.
                            MyPreferencesManager.putString("phone", phone);
                            MyPreferencesManager.putString("token", data.getString("token"));
                            MyPreferencesManager.putInt("role", data.getInt("role"));
                            MyPreferencesManager.putString("userName", data.getString("userName"));
                            MyPreferencesManager.putString("uid", data.getString("id"));
                            // Set only after every user value has been stored.
                            MyPreferencesManager.putLogin(true);
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // Closing returns the user to whichever screen opened the login.
                            finish();
                        } else if (code == 500) {
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                // A transport failure is only logged, and the user sees no toast.
                LogTrack.e("Throwable  " + t);
            }
        });
    }
}
