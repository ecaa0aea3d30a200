/*
 * Builds the mine tab's view, shows the cached user name and attaches one click handler to ten
 * rows. On each resume with a network it fetches the profile and the unread count. Both requests
 * read phone and token from preferences, and both update the screen only while the fragment still
 * has a view, since their replies arrive later. onClick maps each row's id to the screen it opens;
 * two rows open MyActiveActivity and differ only by an extra.
 */
package com.calvodex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.InfoBean;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.LoveRankActivity;
import com.calvodex.ui.MessageActivity;
import com.calvodex.ui.MyActiveActivity;
import com.calvodex.ui.MyOrgActivity;
import com.calvodex.ui.OrgManageApplyActivity;
import com.calvodex.ui.OrgManagePersonActivite;
import com.calvodex.ui.PersonTagActivity;
import com.calvodex.ui.RealNameActivity;
import com.calvodex.ui.SetActivity;
import com.calvodex.utils.MyPreferencesManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mine tab while logged in: the user's name and avatar, the unread count on the messages row,
 * and a row for each of the user's screens; an organisation (role 3) also manages its
 * applications and members.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView and written from the network callbacks; they always refer to the
     * most recently inflated view.
     */
    private ImageView mineHead;
    private TextView mineName;
    private TextView messageCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment, container, false);
        mineHead = view.findViewById(R.id.mine_head);
        mineName = view.findViewById(R.id.mine_name);
        messageCount = view.findViewById(R.id.mine_message_count);
        // The name cached in preferences shows at once; a successful getInfo later replaces it
        // with the server's value.
        mineName.setText(MyPreferencesManager.getString("userName", ""));
        int[] rows = {R.id.mine_publish, R.id.mine_join, R.id.mine_message, R.id.mine_org, R.id.mine_org_apply,
                R.id.mine_org_person, R.id.mine_rank, R.id.mine_real, R.id.mine_tag, R.id.mine_set};
        // Every row shares this fragment as its listener; onClick tells them apart by id.
        for (int row : rows) {
            view.findViewById(row).setOnClickListener(this);
        }
        // Only role 3 makes the application and member rows visible here; for any other role they
        // keep the visibility the layout gives them.
        if (MyPreferencesManager.getInt("role", 0) == 3) {
            view.findViewById(R.id.mine_org_apply).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mine_org_person).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Reloads on every return, so a read message or a changed avatar shows at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Without a network only a toast is shown; name, avatar and badge keep their previous
        // values.
        if (TemperatureApplication.isNetAvailable(getContext())) {
            getInfo();
            getMessageCount();
        } else {
            Toast.makeText(getContext(), "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
        }
    }

    private void getInfo() {
        // uid is stored as a string and parsed to an int; when none is stored, -1 is sent.
        TempApiFactory.getInstance().getApi().getInfo(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""),
                Integer.parseInt(MyPreferencesManager.getString("uid", "-1"))).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // getView() is null once the fragment's view is destroyed, so a reply arriving
                // after that is dropped instead of writing to detached views.
                if (response.isSuccessful() && getView() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            // Gson parses the same body again into InfoBean; a null bean or null
                            // data leaves name and avatar as they were.
                            InfoBean infoBean = new Gson().fromJson(response.body(), InfoBean.class);
                            if (infoBean != null && infoBean.getData() != null) {
                                mineName.setText(infoBean.getData().getUserName());
                                // The placeholder is shown while the head icon loads.
                                Glide.with(getContext()).load(infoBean.getData().getHeadIcon())
                                        .placeholder(R.mipmap.addto_touxiang).into(mineHead);
                            }
                        } else if (code == 500) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002 || code == 20003) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are silent; the views keep what they showed.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * The reply's data is the number of unread messages; none hides the badge.
     */
    private void getMessageCount() {
        TempApiFactory.getInstance().getApi().getMessageCount(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && getView() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.getInt("code") == 0) {
                            // For example, data 3 shows "3" and makes the badge visible, while
                            // data 0 sets "0" but hides it.
                            int count = jsonObject.getInt("data");
                            messageCount.setText(count + "");
                            messageCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.mine_publish:
                intent = new Intent(getContext(), MyActiveActivity.class);
                break;
            case R.id.mine_join:
                intent = new Intent(getContext(), MyActiveActivity.class);
                // Same activity as mine_publish; the join extra set to true is the only difference
                // between the two rows.
                intent.putExtra("join", true);
                break;
            case R.id.mine_message:
                intent = new Intent(getContext(), MessageActivity.class);
                break;
            case R.id.mine_org:
                intent = new Intent(getContext(), MyOrgActivity.class);
                break;
            case R.id.mine_org_apply:
                intent = new Intent(getContext(), OrgManageApplyActivity.class);
                intent.putExtra("isActive", false);
                break;
            case R.id.mine_org_person:
                intent = new Intent(getContext(), OrgManagePersonActivite.class);
                break;
            case R.id.mine_rank:
                intent = new Intent(getContext(), LoveRankActivity.class);
                break;
            case R.id.mine_real:
                intent = new Intent(getContext(), RealNameActivity.class);
                break;
            case R.id.mine_tag:
                intent = new Intent(getContext(), PersonTagActivity.class);
                break;
            // The default branch serves mine_set, the only registered row without its own case;
            // any other id would open SetActivity too.
            default:
                intent = new Intent(getContext(), SetActivity.class);
                break;
        }
        startActivity(intent);
    }
}
