/*
 * Binds each organisation a user belongs to as a row with its logo, its name, and the join time
 * formatted by Timedifference.GETTime followed by a fixed suffix.
 */
package com.calvodex.ui.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.MyOrgBean;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.Timedifference;

public class MyOrgListAdapter extends BaseQuickAdapter<MyOrgBean.DataBean.RecordsBean, BaseViewHolder> {
    public MyOrgListAdapter() {
        this(R.layout.myorg_item);
    }

    public MyOrgListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrgBean.DataBean.RecordsBean item) {
        // This runs before the try block, so the row's child-click reaches the adapter's listener
        // even when the fields below fail to bind.
        helper.addOnClickListener(R.id.my_org_linear);
        try {
            CircleImageView myOrgImage = helper.getView(R.id.my_org_image);
            Glide.with(mContext).load(item.getGroupLogo()).into(myOrgImage);
            helper.setText(R.id.my_org_name, item.getGroupName());

            // createTime is parsed as a long. A non-numeric value throws NumberFormatException,
            // which is caught; the logo and name are already set, and the time text stays as it
            // was.
            helper.setText(R.id.my_org_time, Timedifference.GETTime(Long.valueOf(item.getCreateTime())) + "加入");
        } catch (Exception ignored) {
        }
    }
}
