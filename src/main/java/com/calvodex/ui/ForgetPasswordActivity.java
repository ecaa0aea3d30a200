package com.calvodex.ui;

import android.os.Bundle;
import android.view.View;

import com.calvodex.api.TempApiFactory;

import retrofit2.Call;

/**
 * 忘记密码
 * RegisterActivity's form without the role: phone, an SMS code for state 3 and the new password
 * through forgetPassword; then LoginActivity logs in with it.
 */
public class ForgetPasswordActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = 3;
        done = "密码已重置";
        titleTitle.setText("忘记密码");
        registerRole.setVisibility(View.GONE);
        registerPassword.setHint("请输入新密码");
        registerButton.setText("重置密码");
    }

    @Override
    protected Call<String> request(String phone, String password, String code) {
        return TempApiFactory.getInstance().getApi().forgetPassword(phone, password, code);
    }
}
