/*
 * Binds each reply under a comment to a comment_detail_item row. The row shows an avatar, the
 * username, a time from createTime formatted by Timedifference.GETTimeDATA, and the content.
 * Exceptions are logged through LogTrack.
 */
package com.calvodex.ui.adapter;

import android.support.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.CommentDetailBean;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.Timedifference;

/**
 *
 * CommentDetailAdapter
 * @des: 回复的评论 adapter
 */

public class CommentDetailAdapter extends BaseQuickAdapter<CommentDetailBean.DataBean.ResultListBean, BaseViewHolder> {
    public CommentDetailAdapter() {
        this(R.layout.comment_detail_item);
    }
    public CommentDetailAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentDetailBean.DataBean.ResultListBean item) {
      try{
          CircleImageView imageView=(CircleImageView)baseViewHolder.getView(R.id.comment_image);
          Glide.with(mContext)
                  .load(item.getHeadIcon())
                  .into(imageView);
          baseViewHolder.setText(R.id.comment_name,item.getUsername());
          baseViewHolder.setText(R.id.comment_time, Timedifference.GETTimeDATA(item.getCreateTime()));
          baseViewHolder.setText(R.id.comment_describe,item.getContent());
          // No handler is set here. Registering comment_reply sends its taps to the item-child
          // click listener that the hosting screen sets on this adapter, which can tell which
          // row's reply view was tapped.
          baseViewHolder.addOnClickListener(R.id.comment_reply);
      }catch (Exception e){
            LogTrack.e("Exception "+e);
      }

    }
}
