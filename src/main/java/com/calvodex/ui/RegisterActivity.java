/*
 * A phone-number form with SMS verification. Tapping receiveCode requests a code through getCode,
 * and registerButton checks the fields in submit and sends them through request. state, done and
 * request are protected, so a subclass can change the purpose sent with the code request, the
 * success toast and the request itself while keeping the form and both callbacks. On code 0,
 * submit returns RESULT_OK with the phone and password as extras and finishes. Both requests check
 * the network first and close their dialog on every response or failure.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.utils.CountDownTimerUtils;
import com.calvodex.utils.LogTrack;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册界面
 * Phone, SMS code, password and role (1 个人志愿者, 2 帮扶人员, 3 组织). On success it hands the
 * phone and password back to LoginActivity, which logs in with them. ForgetPasswordActivity uses
 * the same form for a new password.
 */
public class RegisterActivity extends BaseWriteActivity implements View.OnClickListener {

    TextView titleTitle;
    EditText registerPhone;
    EditText registerCode;
    TextView receiveCode;
    EditText registerPassword;
    RadioGroup registerRole;
    Button registerButton;
    /**
     * The purpose registerCode sends: 1 register, 2 settling an organisation in (SetInOrgActivity),
     * 3 a forgotten password.
     */
    protected int state = 1;
    /**
     * The toast shown when submit's reply has code 0.
     */
    protected String done = "注册成功";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        titleTitle = (TextView) findViewById(R.id.title_title);
        registerPhone = (EditText) findViewById(R.id.register_phone);
        registerCode = (EditText) findViewById(R.id.register_code);
        receiveCode = (TextView) findViewById(R.id.receive_code);
        registerPassword = (EditText) findViewById(R.id.register_password);
        registerRole = (RadioGroup) findViewById(R.id.register_role);
        registerButton = (Button) findViewById(R.id.register_button);
        titleTitle.setText("注册");
        findViewById(R.id.title_back).setOnClickListener(this);
        receiveCode.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receive_code:
                getCode();
                break;
            case R.id.register_button:
                submit();
                break;
        }
    }

    /**
     * Asks for an SMS code for the typed phone; the countdown starts only on code 0.
     */
    public void getCode() {
        // The phone is checked and sent trimmed, so input made only of spaces counts as empty.
        if ("".equals(registerPhone.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // state is sent with the phone, so the same request serves every purpose the field lists.
        TempApiFactory.getInstance().getApi().registerCode(registerPhone.getText().toString().trim(), state).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog closes before isSuccessful is checked, so an HTTP error closes it
                // with no message.
                hideDialog();
                // Retrofit treats only a 2xx status as successful; any other status is ignored
                // here.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            // A 60000 ms countdown ticking every 1000 ms, i.e. 60 one-second ticks
                            // on receiveCode. It starts only after the server accepts the request,
                            // so a refused request does not start the timer.
                            new CountDownTimerUtils(receiveCode, 60000, 1000).start();
                        } else if (code == 500) {
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                LogTrack.e("Throwable  " + t);
            }
        });
    }

    /**
     * Stops at the first empty field with its toast; otherwise sends the form.
     */
    public void submit() {
        // Phone and code are trimmed, but the password is kept exactly as typed, so leading or
        // trailing spaces become part of it. phone and password are final because the callback
        // uses them.
        final String phone = registerPhone.getText().toString().trim();
        final String password = registerPassword.getText().toString();
        String code = registerCode.getText().toString().trim();
        // The checks run phone, code, password; with both phone and password empty, only the phone
        // toast appears.
        if ("".equals(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // The callback is shared, and only the request comes from the overridable request method.
        request(phone, password, code).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            Toast.makeText(RegisterActivity.this, done, Toast.LENGTH_SHORT).show();
                            // The extras carry the values that were sent, not anything from the
                            // reply, so the caller gets the trimmed phone and the password as
                            // typed.
                            setResult(RESULT_OK, new Intent().putExtra("phone", phone).putExtra("password", password));
                            finish();
                        } else if (code == 500) {
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                LogTrack.e("Throwable  " + t);
            }
        });
    }

    /**
     * The request the form sends: register with the chosen role.
     */
    protected Call<String> request(String phone, String password, String code) {
        int checked = registerRole.getCheckedRadioButtonId();
        // Maps the checked button: role_help gives 2 and role_org gives 3. Anything else,
        // including no selection, where getCheckedRadioButtonId returns -1, gives 1.
        int role = checked == R.id.role_help ? 2 : checked == R.id.role_org ? 3 : 1;
        return TempApiFactory.getInstance().getApi().register(phone, password, code, role);
    }
}
