/*
 * Binds each joined organization to a join_org_item row. The row shows the logo, name, index text,
 * description, member count and up to three member avatars. It has two click targets, one opening
 * the organization's detail and one opening its member list. The three avatar views are cleared
 * before loading, because rows are reused.
 */
package com.calvodex.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.JoinOrgBean;
import com.calvodex.ui.JoinPersonActivity;
import com.calvodex.ui.OrgDetailActivity;
import com.calvodex.utils.CircleImageView;

/**
 * 已加入组织 adapter
 */

public class JoinOrgListAdapter extends BaseQuickAdapter<JoinOrgBean.DataBean, BaseViewHolder> {
    public JoinOrgListAdapter() {
        this(R.layout.join_org_item);
    }
    public JoinOrgListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final JoinOrgBean.DataBean item) {
      // If getJoinPeople returns null, the switch throws into the empty catch. Neither click
      // listener is then set during this bind.
      try{
          CircleImageView imageView=(CircleImageView)baseViewHolder.getView(R.id.org_img);
          Glide.with(mContext)
                  .load(item.getOrgLogo())
                  .into(imageView);
          baseViewHolder.setText(R.id.org_title,item.getOrgName());
          baseViewHolder.setText(R.id.index,item.getLoveIndex());
          baseViewHolder.setText(R.id.org_content,item.getOrgDesc());
          // count is shown as it comes, e.g. 12 gives "12人已经加入", and is independent of how many
          // avatars appear below.
          baseViewHolder.setText(R.id.org_count,item.getCount()+"人已经加入");

          // The three slots take the first, second and third joined member images in that order.
          ImageView second=(ImageView)baseViewHolder.getView(R.id.second_image);
          ImageView third=(ImageView)baseViewHolder.getView(R.id.third_image);
          ImageView forth=(ImageView)baseViewHolder.getView(R.id.forth_image);

          // A reused row may still show another organization's avatars.
          Glide.clear(second);
          Glide.clear(third);
          Glide.clear(forth);
          // The first three avatars of the list are loaded, however many members the count says.
          switch (Math.min(item.getJoinPeople().size(), 3)){
              // Because the value is capped at 3 and a size is never negative, the default branch
              // is never reached. An empty list leaves all three slots cleared, and cases 1 and 2
              // leave the unused slots cleared.
              case 0:
                  break;
              case 1:
                  Glide.with(mContext)
                          .load(item.getJoinPeople().get(0))
                          .into(second);
                  break;
              case 2:
                  Glide.with(mContext)
                          .load(item.getJoinPeople().get(0))
                          .into(second);
                  Glide.with(mContext)
                          .load(item.getJoinPeople().get(1))
                          .into(third);
                  break;
              case 3:
                  Glide.with(mContext)
                          .load(item.getJoinPeople().get(0))
                          .into(second);
                  Glide.with(mContext)
                          .load(item.getJoinPeople().get(1))
                          .into(third);
                  Glide.with(mContext)
                          .load(item.getJoinPeople().get(2))
                          .into(forth);
                  break;
                  default:break;
          }
          // Tapping the organization area opens OrgDetailActivity with orgId as "id".
          baseViewHolder.getView(R.id.org_detail).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent=new Intent(mContext, OrgDetailActivity.class);
                 intent.putExtra("id",item.getOrgId());
                  mContext.startActivity(intent);
              }
          });
          // Tapping the members area opens JoinPersonActivity with the same orgId as "id" and
          // "org" as "type".
          baseViewHolder.getView(R.id.join_relative).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent=new Intent(mContext, JoinPersonActivity.class);
                      intent.putExtra("id",item.getOrgId());
                    intent.putExtra("type","org");
                  mContext.startActivity(intent);
              }
          });
      }catch (Exception e){
      }
    }
}
