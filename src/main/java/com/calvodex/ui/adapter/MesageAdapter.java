/*
 * Binds each message to a message_item row. The row shows an avatar from headportrait, the title,
 * the content, a relative time from createTime via Timedifference.GETTimeDATA, and an unread
 * marker. Tapping the row opens MessageDetailActivity for that message. A binding failure is shown
 * to the user as a toast instead of being logged.
 */
package com.calvodex.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.MessageBean;
import com.calvodex.ui.MessageDetailActivity;
import com.calvodex.utils.Timedifference;

/**
 *
 * MesageAdapter
 * @des: 消息adapter
 */
public class MesageAdapter extends BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder> {

    public MesageAdapter() {
        this(R.layout.message_item);
    }
    public MesageAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder,  final MessageBean.DataBean item) {
      try{
          Glide.with(mContext)
                  .load(item.getHeadportrait())
                  .into((ImageView)baseViewHolder.getView(R.id.message_head));
          baseViewHolder.setText(R.id.message_title,item.getTitle());
          baseViewHolder.setText(R.id.message_content,item.getContent());
          baseViewHolder.setText(R.id.message_time, Timedifference.GETTimeDATA(item.getCreateTime()));
          // An isread value of 1 hides the unread marker, and every other value shows it. Both
          // branches set visibility, so a reused row never keeps the previous message's marker
          // state.
          if(item.getIsread()==1){
              baseViewHolder.getView(R.id.message_img).setVisibility(View.GONE);
          }else{
              baseViewHolder.getView(R.id.message_img).setVisibility(View.VISIBLE);
          }
          // Tapping opens MessageDetailActivity with the message id as "id".
          baseViewHolder.getView(R.id.message_linear).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent=new Intent(mContext,MessageDetailActivity.class);
                   intent.putExtra("id",item.getId());
                  mContext.startActivity(intent);
              }
          });
      }catch (Exception e){
          // The toast appears once per failing bind, so several bad items, or one bad item bound
          // again while scrolling, show several toasts.
          Toast.makeText(mContext, "数据出错", Toast.LENGTH_SHORT).show();
      }
    }
}
