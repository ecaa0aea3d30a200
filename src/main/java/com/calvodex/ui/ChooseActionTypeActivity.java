/*
 * Lets the user pick one of three activity types and, when the next-step button is pressed, either
 * opens a publishing screen, shows a toast or shows a SureDialog. The choice depends on role, real
 * and status, which getReal fills from the server each time the activity resumes; until that reply
 * arrives all three stay -1. Taps on the three type panels set the selection flags, and at most
 * one flag is true at a time. dealReal, the DealReal callback, opens RealNameActivity or
 * SetInOrgActivity depending on the role it is given.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.RealStatusBean;
import com.calvodex.ui.dialog.SureDialog;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.wdinterface.DealReal;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseActionTypeActivity extends BaseWriteActivity implements DealReal {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.help_action)
    LinearLayout helpAction;
    @BindView(R.id.organization_action)
    LinearLayout organizationAction;
    @BindView(R.id.person_action)
    LinearLayout personAction;
    @BindView(R.id.action_step_button)
    Button actionStepButton;
    /**
     * Tracks which type panel is selected. All three start false, so the button first asks for a
     * choice, and each panel tap leaves only its own flag true.
     */
    private boolean isHelp = false;
    private boolean isOrganization = false;
    private boolean isPerson = false;
    /**
     * Filled by getReal from the response data. -1 means no successful reply has arrived yet; it
     * matches none of the numbered cases below, so the default branches or the no-match paths
     * handle it.
     */
    private int role=-1;
    private int real=-1;
    private int status=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_action_activity);
        ButterKnife.bind(this);
        titleTitle.setText("选择活动类型");
             TemperatureApplication.getInstance().addActivity(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, not only on creation, so the values update after returning
        // from any screen this activity starts, such as the publish or RealName screens.
        getReal();
    }

    @OnClick({R.id.action_step_button, R.id.help_action, R.id.organization_action, R.id.person_action, R.id.title_back})
    public void onViewClicked(View view) {
        // Built on every click, before the clicked view is known, so it always carries the role as
        // last fetched. The activity is passed as its context and is also the DealReal
        // implementation.
        SureDialog sureDialog = new SureDialog(this, role);
        switch (view.getId()) {
            case R.id.action_step_button:
                if (isHelp){
                    switch (role){
                        // default is written first, but Java takes it only when role is neither 1
                        // nor 2, for example 3 or the initial -1. Access then depends on the
                        // review status.
                        default:
                            // Status 1 only toasts, 2 opens PublishActionActivity, and 3 or 4 show
                            // the dialog. Any other value, including -1 before data loads, does
                            // nothing at all.
                            switch (status){
                                case 1://审核中
                                    Toast.makeText(this, "资料审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                                    break;
                                case 2://审核通过
                                    Intent intent=new Intent(this, PublishActionActivity.class);
                                    startActivity(intent);
                                    break;
                                case 3:
                                case 4:
                                    sureDialog.show();
                                    break;
                            }
                            break;
                        case 1:
                            Toast.makeText(this, "您没有权限发布帮扶活动", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            // For role 2 only the real flag counts: 1 opens the publish screen,
                            // and anything else, including -1, shows the dialog.
                            if (real==1){
                                Intent intent=new Intent(this, PublishActionActivity.class);
                                startActivity(intent);
                            }else {
                                sureDialog.show();
                            }
                            break;
                    }
                }else if(isOrganization){

                    // Only role 3 reaches the status check, with the same four outcomes as the
                    // help branch but opening PublishActionOrgActivity. Every other role,
                    // including -1, gets the no-permission toast.
                    switch (role){
                        case 3:
                            switch (status){
                                case 1://审核中
                                    Toast.makeText(this, "资料审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                                    break;
                                case 2://审核通过
                                    Intent intent=new Intent(this,PublishActionOrgActivity.class);
                                    startActivity(intent);
                                    break;
                                case 3:
                                case 4:
                                    sureDialog.show();
                                    break;
                            }
                            break;
                        default:
                            Toast.makeText(this, "您没有权限发布组织活动", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }else if(isPerson){
                    // Role 3 is refused. Role 1 and every other role share the same test, so for
                    // example role 2 with real 1 opens PublishPersonActivity, and real -1 shows
                    // the dialog.
                    switch (role){
                        case 3:
                            Toast.makeText(this, "您没有权限发布个人活动", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            if (real==1){
                                Intent intent = new Intent(this, PublishPersonActivity.class);
                                startActivity(intent);
                            }else {
                                sureDialog.show();
                            }
                            break;
                        default:


                            if (real==1){
                                Intent intent = new Intent(this, PublishPersonActivity.class);
                                startActivity(intent);
                            }else {
                                sureDialog.show();
                            }
                    }
                }else {
                    // Reached while no panel has been tapped yet.
                    Toast.makeText(this, "选择活动类型", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.help_action:
                // Each panel case highlights its own panel, resets the other two to the plain
                // color and sets only its own flag.
                helpAction.setBackgroundResource(R.color.action_select_color);
                organizationAction.setBackgroundResource(R.color.title_text);
                personAction.setBackgroundResource(R.color.title_text);
                isHelp = true;
                isOrganization = false;
                isPerson = false;
                break;
            case R.id.organization_action:
                helpAction.setBackgroundResource(R.color.title_text);
                organizationAction.setBackgroundResource(R.color.action_select_color);
                personAction.setBackgroundResource(R.color.title_text);
                isPerson = false;
                isHelp = false;
                isOrganization = true;
                break;
            case R.id.person_action:
                helpAction.setBackgroundResource(R.color.title_text);
                organizationAction.setBackgroundResource(R.color.title_text);
                personAction.setBackgroundResource(R.color.action_select_color);
                isOrganization = false;
                isHelp = false;
                isPerson = true;
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    //获取用户信息
    public void getReal(){
        // Sends the stored phone and token with the request.
        TempApiFactory.getInstance().getApi().getReal(MyPreferencesManager.getString("phone",""), MyPreferencesManager.getString("token","")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Non-2xx responses are ignored, so role, real and status keep their previous
                // values.
                if (response.isSuccessful()){
                    try {
                        // The body is read twice: first as a JSONObject for code and msg, then
                        // with Gson into RealStatusBean. A missing code or msg throws
                        // JSONException and skips the update.
                        JSONObject object=new JSONObject(response.body());
                        int code=object.getInt("code");
                        String msg=object.getString("msg");
                        if (code==0){

                            RealStatusBean realStatusBean=new Gson().fromJson(response.body(),RealStatusBean.class);
                            // Only code 0 updates the three fields, and the next button press
                            // reads them.
                            role=realStatusBean.getData().getRole();
                            real=realStatusBean.getData().getIsrealname();
                            status=realStatusBean.getData().getStatus();
                        }else if (code==500){
                            Toast.makeText(ChooseActionTypeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }else if (code==20002){
                            Intent intent=new Intent(ChooseActionTypeActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }else if (code==20003){
                            Intent intent=new Intent(ChooseActionTypeActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On network failure only hideDialog runs; no message is shown and the fields stay
                // unchanged.
                hideDialog();
            }
        });
    }

    @Override
    public void dealReal(int role) {
        // Roles 1 and 2 both open RealNameActivity and role 3 opens SetInOrgActivity. Any other
        // role, such as -1, does nothing.
        switch (role){
            case 1:
                startActivity(new Intent(this, RealNameActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, RealNameActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, SetInOrgActivity.class));
                break;

        }
    }
}
