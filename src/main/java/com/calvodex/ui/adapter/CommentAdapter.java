/*
 * Binds each top-level comment to a comment_item row. The row shows an avatar from headIcon, the
 * username, the publish time formatted by Timedifference.GETTimeDATA, the content, and a reply
 * counter. Tapping the row opens CommentDetailActivity for that comment. Any exception during
 * binding is written to LogTrack instead of propagating, and the steps after the failing one are
 * skipped.
 */
package com.calvodex.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.CommentBean;
import com.calvodex.ui.CommentDetailActivity;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.Timedifference;

/**
 *
 * CommentAdapter
 * @des:回复 adapter
 */

public class CommentAdapter extends BaseQuickAdapter<CommentBean.DataBean.ResultListBean, BaseViewHolder> {
    public CommentAdapter() {
        this(R.layout.comment_item);
    }
    public CommentAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CommentBean.DataBean.ResultListBean item) {
        try {
            CircleImageView imageView=(CircleImageView)baseViewHolder.getView(R.id.comment_image) ;
            Glide.with(mContext)
                    .load(item.getHeadIcon())
                    .into(imageView);
            baseViewHolder.setText(R.id.comment_name,item.getUsername());
            baseViewHolder.setText(R.id.comment_time, Timedifference.GETTimeDATA(item.getPublishTime()));
            baseViewHolder.setText(R.id.comment_describe,item.getContent());
            LinearLayout linearLayout=(LinearLayout)baseViewHolder.getView(R.id.comment_linear);
            // A reply count of 0 hides the whole counter block. Otherwise the text reads, for
            // example, "3回复" for 3 replies, and the block is shown again in case a reused row had
            // hidden it.
            if(item.getReplySize()==0){
                linearLayout.setVisibility(View.GONE);
            }else{
                baseViewHolder.setText(R.id.comment_count,""+item.getReplySize()+"回复");
                linearLayout.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so it captures the item this reused row
            // currently shows and sends its id as "id".
            baseViewHolder.getView(R.id.comment_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, CommentDetailActivity.class);
                    intent.putExtra("id",item.getId());
                    mContext.startActivity(intent);
                }
            });
        }catch (Exception e){
            LogTrack.e("Exception  "+e);
        }
    }
}
