/*
 * Shows organisation members in groups, where each group row holds an inner OrgPersonDealAdapter
 * list, and collects which members are chosen for removal. The inner adapters report choices back
 * through the getIndex callbacks click and unclick, which fill clickedIds and unclickedIds. deal
 * then takes the unclicked values out of the clicked ones, joins the rest with commas and sends
 * them to kickOut. showImage sets every member's check flag and hideImage clears the flags and
 * both lists. hideImage runs after every kickOut outcome, so each round starts empty.
 */
package com.calvodex.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.api.TempApi;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.OrgPersonBean;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.OrgManagePersonActivite;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrgDealAdapter extends BaseQuickAdapter<OrgPersonBean.DataBean, BaseViewHolder> implements OrgPersonDealAdapter.getIndex {
    /**
     * Values reported by click, each kept once, in the order first clicked.
     */
    private List<Integer> clickedIds = new ArrayList<>();
    /**
     * Values reported by unclick and not clicked again since; deal removes them from clickedIds.
     */
    private List<Integer> unclickedIds = new ArrayList<>();

    public OrgDealAdapter() {
        this(R.layout.org_manager_item);
    }

    public OrgDealAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgPersonBean.DataBean item) {
        try {
            // The heading joins the group character with the group's member count in brackets.
            helper.setText(R.id.zimu, item.getHeadChar() + " (" + item.getDataList().size() + "人)");

            // Each bind makes a new inner adapter that holds this adapter as its callback,
            // together with the group's position.
            OrgPersonDealAdapter orgPersonDealAdapter = new OrgPersonDealAdapter(this, helper.getPosition());

            // The members are copied into a new list before being handed to the inner adapter.
            List<OrgPersonBean.DataBean.DataListBean> list = new ArrayList<>();
            for (int i = 0; i < item.getDataList().size(); i++) {
                list.add(item.getDataList().get(i));
            }
            RecyclerView recyclerView = helper.getView(R.id.person_recycle);
            RecyclerViewHelper.Builder.getInstance()
                    .layoutManager(0)
                    .build()
                    .attachToRecyclerView(recyclerView);

            recyclerView.setAdapter(orgPersonDealAdapter);

            orgPersonDealAdapter.setNewData(list);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void click(int i) {
        // Adds i only if it is not already present, and takes back an earlier unclick of it.
        unclickedIds.remove(Integer.valueOf(i));
        // The size test only skips the scan for an empty list; either way i is added when absent.
        if (clickedIds.size() > 0) {
            boolean found = false;
            for (int j = 0; j < clickedIds.size(); j++) {
                if (i == clickedIds.get(j)) {
                    found = true;
                }
            }
            if (!found) {
                clickedIds.add(i);
            }
        } else {
            clickedIds.add(i);
        }
    }

    @Override
    public void unclick(int i) {
        // Each value is kept once, as in click. It is not taken out of clickedIds here; deal does
        // that.
        if (unclickedIds.size() > 0) {
            boolean found = false;
            for (int j = 0; j < unclickedIds.size(); j++) {
                if (i == unclickedIds.get(j)) {
                    found = true;
                }
            }
            if (!found) {
                unclickedIds.add(i);
            }
        } else {
            unclickedIds.add(i);
        }
    }

    /**
     * Sets the check flag on every member of every group and redraws, leaving both selection lists
     * as they are.
     */
    public void showImage() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mData.get(i).getDataList().size(); j++) {
                    mData.get(i).getDataList().get(j).setCheck(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the check and selection flags and the values chosen so far.
     */
    public void hideImage() {
        clickedIds.clear();
        unclickedIds.clear();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mData.get(i).getDataList().size(); j++) {
                    mData.get(i).getDataList().get(j).setCheck(false);
                    mData.get(i).getDataList().get(j).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void deal() {
        // Worked example: click(5), click(7) and unclick(5) leave clickedIds as [5, 7] and
        // unclickedIds as [5]. The loop removes 5, and kickOut receives "7".
        int position = -1;
        // Relies on each unclicked value also being present in clickedIds. position is an int, so
        // remove takes it as an index and drops the last match.
        for (int i = 0; i < unclickedIds.size(); i++) {
            for (int j = 0; j < clickedIds.size(); j++) {
                if (unclickedIds.get(i).equals(clickedIds.get(j))) {
                    position = j;
                }
            }
            clickedIds.remove(position);
        }
        String str = "";
        // Joins the remaining values with commas, so [3, 9] gives "3,9". With none left the string
        // stays empty, and kickOut is still called with it.
        if (clickedIds.size() > 0) {
            for (int i = 0; i < clickedIds.size(); i++) {
                if ("".equals(str)) {
                    str = "" + String.valueOf(clickedIds.get(i));
                } else {
                    str = str + "," + String.valueOf(clickedIds.get(i));
                }
            }
        }

        kickOut(str);
    }


    /**
     * Sends the comma-joined values with the stored phone and token, each of which defaults to an
     * empty string when absent.
     */
    public void kickOut(String id) {
        TempApi api = TempApiFactory.getInstance().getApi();
        Call<String> stringCall = api.kickOut(MyPreferencesManager.getString("phone", "")
                , MyPreferencesManager.getString("token", ""), id);

        // Retrofit on Android delivers these callbacks on the main thread, so the toasts and the
        // redraw in hideImage run there.
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An HTTP error skips body parsing but still resets the selection.
                if (!response.isSuccessful()) {
                    hideImage();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Code 0 refreshes the member list through the static
                    // OrgManagePersonActivite.activite field, and 500 shows the server's msg.
                    // 20002 and 20003 both open LoginActivity, and any other code shows nothing.
                    if (code == 0) {
                        Toast.makeText(mContext, "已踢出", Toast.LENGTH_SHORT).show();
                        OrgManagePersonActivite.activite.getData();
                    } else if (code == 500) {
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
                // Runs after every reply, whether or not it parsed, so the flags and both lists
                // are cleared whatever the code was.
                hideImage();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure also clears the selection, so the user must choose again.
                hideImage();
            }
        });
    }
}
