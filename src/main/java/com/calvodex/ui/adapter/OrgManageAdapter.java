/*
 * Lists applicants as rows with name and avatar, lets the manager pick rows when selection is
 * switched on, and sends the picked people's ids to be approved or rejected. showImage sets every
 * row's check flag, which shows the pick icon, and stores a type that chooses the icon's colour.
 * Tapping the icon adds or removes the row's position in numberList. dealPerson turns those
 * positions into a comma-joined id string and calls agree, which uses the activity endpoint or the
 * organisation endpoint depending on isActive. On success the static
 * OrgManageApplyActivity.applyActivity is told to clear its state, and hideImage resets the rows.
 */
package com.calvodex.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.api.TempApi;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.PersonBean;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.OrgManageApplyActivity;
import com.calvodex.ui.dialog.InformationDialog;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.MyPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrgManageAdapter extends BaseQuickAdapter<PersonBean.DataBean, BaseViewHolder> {

    /**
     * Icon colour set by showImage: 1 picks the blue selected icon, and any other value picks the
     * other selected icon.
     */
    private int type;
    /**
     * Adapter positions of the picked rows, which dealPerson uses as indexes into mData.
     */
    private List<Integer> numberList;

    public OrgManageAdapter() {
        this(R.layout.org_person_item);
    }

    public OrgManageAdapter(int layoutResId) {
        super(layoutResId);

        // numberList has no initializer, so it is null at this point and a new list is made.
        if (numberList != null) {
            numberList.clear();
        } else {
            numberList = new ArrayList<>();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final PersonBean.DataBean item) {
        try {
            helper.setText(R.id.person_name, item.getUserName());
            CircleImageView personImage = helper.getView(R.id.person_image);
            Glide.with(mContext).load(item.getHeadIcon()).into(personImage);

            if (item.isCheck()) {
                helper.getView(R.id.org_choose_person).setVisibility(View.VISIBLE);
                // A reused row may still show the icon of an earlier choice; a chosen row shows its
                // selected icon again after a rebind.
                Glide.with(mContext).load(!numberList.contains(helper.getPosition()) ? R.mipmap.profile_btn_bal_nor
                        : type == 1 ? R.mipmap.profile_btn_blue_sel : R.mipmap.profile_btn_bal_sel)
                        .into((ImageView) helper.getView(R.id.org_choose_person));
            } else {
                helper.getView(R.id.org_choose_person).setVisibility(View.GONE);
            }
            final ImageView orgChoose = helper.getView(R.id.org_choose_person);
            // Captured at bind time, so the icon listener works with this value rather than the
            // row's position when tapped.
            final int position = helper.getPosition();
            orgChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // numberList keeps the chosen positions, also across a rebind.
                    if (numberList.contains(position)) {
                        Glide.with(mContext).load(R.mipmap.profile_btn_bal_nor).into(orgChoose);
                        // Removes the entry equal to position. Values are added only when absent,
                        // so there is at most one.
                        for (int i = 0; i < numberList.size(); i++) {
                            if (position == numberList.get(i)) {
                                numberList.remove(i);
                            }
                        }
                    } else {
                        numberList.add(position);
                        // The selected icon colour follows the type stored by showImage.
                        if (type == 1) {
                            Glide.with(mContext).load(R.mipmap.profile_btn_blue_sel).into(orgChoose);
                        } else {
                            Glide.with(mContext).load(R.mipmap.profile_btn_bal_sel).into(orgChoose);
                        }

                    }
                }
            });


            helper.getView(R.id.user_linear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only users with an ID card value get the dialog with nickname, ID card and
                    // phone; others get a toast.
                    if (item.getIdCard123() != null) {
                        InformationDialog informationDialog = new InformationDialog(mContext, item.getNickName(),
                                item.getIdCard123(), item.getPhone());
                        informationDialog.show();
                    } else {
                        Toast.makeText(mContext, "该用户还没有实名", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception ignored) {
        }

    }


    /**
     * New data puts other people at the chosen positions, so the choice starts again.
     */
    @Override
    public void setNewData(List<PersonBean.DataBean> data) {
        numberList.clear();
        super.setNewData(data);
    }

    /**
     * The check flags and type change only when there is data; with an empty list nothing happens.
     */
    public void showImage(int i) {
        if (mData != null && mData.size() > 0) {
            for (int j = 0; j < mData.size(); j++) {
                mData.get(j).setCheck(true);
            }
            type = i;
            notifyDataSetChanged();
        }

    }

    /**
     * Clears the flags and the chosen positions, which name other rows once the list reloads.
     */
    public void hideImage() {
        numberList.clear();
        if (mData != null && mData.size() > 0) {
            for (int j = 0; j < mData.size(); j++) {
                mData.get(j).setCheck(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Worked example: picked positions [0, 2] whose items have ids 11 and 42 give "11,42". With
     * nothing picked no request is sent, and the activity's deal state and the rows are reset at
     * once.
     */
    public void dealPerson(int i, boolean isActive, int actiId) {
        if (numberList.size() > 0) {
            String personId = null;
            for (int j = 0; j < numberList.size(); j++) {
                if (personId == null) {
                    personId = "" + mData.get(numberList.get(j)).getId();
                } else {
                    personId = personId + "," + mData.get(numberList.get(j)).getId();
                }
            }
            agree(i, personId, isActive, actiId);
        } else {
            OrgManageApplyActivity.applyActivity.cleanDeal();
            hideImage();
        }

    }


    /**
     * The parameter type shadows the icon-colour field; here it is the decision value passed from
     * dealPerson. The activity endpoint receives it minus one, so a type of 2 is sent as 1, while
     * the organisation endpoint receives it unchanged.
     */
    public void agree(final int type, String personId, boolean isActive, int actiId) {
        TempApi api = TempApiFactory.getInstance().getApi();
        Call<String> stringCall;
        if (isActive){
            stringCall = api.checkActPerson(MyPreferencesManager.getString("phone", "")
                    , MyPreferencesManager.getString("token", ""), personId, actiId, type - 1);
        }else {
            stringCall = api.checkPerson(MyPreferencesManager.getString("phone", "")
                    , MyPreferencesManager.getString("token", ""), personId, type);
        }


        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An HTTP error leaves the picks and check flags unchanged.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            // Type 2 gets the approval toast, and any other type gets the
                            // rejection toast.
                            if (type == 2) {
                                Toast.makeText(mContext, "审核成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "拒绝成功", Toast.LENGTH_SHORT).show();
                            }
                            OrgManageApplyActivity.applyActivity.cleanDeal();
                            hideImage();

                        } else if (code == 500) {
                            // Codes 500, 20002 and 20003 leave the picks and check flags in place;
                            // 20002 and 20003 also open LoginActivity.
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else if (code == 20003) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure also leaves the picks and flags unchanged, so the manager can send
            // again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });

    }


}
