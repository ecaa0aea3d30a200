/*
 * Lists ranked people with name, avatar, rank number and a love index shortened for large values;
 * taps on the rank_linear area reach the host through the adapter's child click listener.
 */
package com.calvodex.ui.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.RankLoveBean;
import com.calvodex.utils.CircleImageView;

public class RankPersonAdapter extends BaseQuickAdapter<RankLoveBean.DataBean.ListsBean,BaseViewHolder> {

    public RankPersonAdapter() {
        this(R.layout.rank_person_item);
    }

    public RankPersonAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankLoveBean.DataBean.ListsBean item) {
        try{
            helper.setText(R.id.person_name,item.getUserName());
            CircleImageView view=helper.getView(R.id.person_image);
            Glide.with(mContext).load(item.getHeadIcon()).into(view);
            helper.setText(R.id.rank_index,item.getRankingIndex()+"");
            // values of 10000 and above are shown in units of 10000 with one decimal
            if((item.getLoveIndex()/10000)>0){
                int num=item.getLoveIndex()/10000;
                int remainder=item.getLoveIndex()%10000;
                remainder=remainder/1000;
                String str=num+"."+remainder;
                helper.setText(R.id.info_love,str+"");
            }else {
                helper.setText(R.id.info_love,item.getLoveIndex()+"");
            }

            helper.addOnClickListener(R.id.rank_linear);

        }catch (Exception e){

        }
    }
}
