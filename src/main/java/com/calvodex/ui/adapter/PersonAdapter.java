/*
 * Shows each person as a name beside a round avatar that Glide loads from the item's head icon,
 * using the person_item layout.
 */
package com.calvodex.ui.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.PersonBean;
import com.calvodex.utils.CircleImageView;

public class PersonAdapter extends BaseQuickAdapter<PersonBean.DataBean,BaseViewHolder> {

    public PersonAdapter() {
        this(R.layout.person_item);
    }

    public PersonAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonBean.DataBean item) {
        // Any exception while binding is dropped, so a row with a bad item keeps whatever its
        // recycled views last showed.
        try{
            helper.setText(R.id.person_name,item.getUserName());
            CircleImageView view=helper.getView(R.id.person_image);
            Glide.with(mContext).load(item.getHeadIcon()).into(view);
        }catch (Exception e){

        }
    }
}
