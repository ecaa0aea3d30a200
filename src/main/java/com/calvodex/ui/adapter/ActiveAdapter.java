/*
 * Binds each activity record to an active_item row. A non-empty imgs field picks the cover layout,
 * and the dates and status pick a countdown or status text. The row also shows the area with an
 * optional distance, the title, a type tag, the ext1 image with the uname text, and a click
 * handler that opens the detail screen. Everything runs inside convert, using the mContext held by
 * BaseQuickAdapter, so each call fully rebinds a reused row.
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
import com.calvodex.bean.ActiveBean;
import com.calvodex.ui.ActivityDetailActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * ActiveAdapter
 * @des:活动  adapter
 */
public class ActiveAdapter extends BaseQuickAdapter<ActiveBean.DataBean.ActivesBean.RecordsBean, BaseViewHolder> {
    /**
     * Uses active_item as the row layout. The second constructor accepts another layout, which
     * must carry the same view ids that convert looks up.
     */
    public ActiveAdapter() {
        this(R.layout.active_item);
    }
    public ActiveAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActiveBean.DataBean.ActivesBean.RecordsBean item) {
        // All steps sit in one try whose catch is empty. If a step throws, the steps after it are
        // skipped for this bind, and those views keep what they showed before.
        try {

        // A non-empty imgs string counts as having images: the cover block and list_text show and
        // active_time hides. Otherwise the reverse happens, so exactly one of the two time labels
        // is visible.
        if (item.getImgs() != null && item.getImgs().length() >0)
        {

            try {
                // imgs holds a JSON array of image paths, and only the first one is loaded as the
                // cover.
                JSONArray jsonArray=new JSONArray(item.getImgs());
                if(jsonArray.length()>0){
                    Glide.with(mContext)
                            .load(jsonArray.getString(0))
                            .into((ImageView) helper.getView(R.id.active_image));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // These run after the catch, so a malformed imgs string still switches the row to the
        // image layout, just without a cover.
        helper.getView(R.id.list_text).setVisibility(View.VISIBLE);
        helper.getView(R.id.active_time).setVisibility(View.GONE);
        helper.getView(R.id.image_rela).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.image_rela).setVisibility(View.GONE);
            helper.getView(R.id.list_text).setVisibility(View.GONE);
            helper.getView(R.id.active_time).setVisibility(View.VISIBLE);
        }
            // One Date is taken, so every comparison and the countdown below read the same
            // instant.
            Date now=new Date();

            // Status 6 or 8 shows the ended text before any date is checked. Both labels always
            // receive the same text, because the image branch above decides which one is visible.
            if(item.getStatus()==6||item.getStatus()==8){
            helper.setText(R.id.active_time,"活动已结束");
            helper.setText(R.id.list_text,"活动已结束");
        }else{
            // When now is strictly between start and end, the remaining milliseconds split into
            // whole days, hours mod 24 and minutes mod 60.
            if (item.getOutActiveDate()>now.getTime()&&now.getTime()>item.getInActiveDate()){

                String day=(item.getOutActiveDate()-now.getTime())/(60*60*24*1000)+"天";
                String hour=((item.getOutActiveDate()-now.getTime())/(60*60*1000)%24)+"小时";
                String minute=((item.getOutActiveDate()-now.getTime())/(60*1000)%60)+"分钟";
                // Example: 90,061,000 ms left gives 1 day and 25 h mod 24 = 1, so "剩余: 1天1小时".
                // 3,660,000 ms left gives 0 days, so "剩余: 1小时1分钟".
                if((int)((item.getOutActiveDate()-now.getTime())/(60*60*24*1000))>0){
                    helper.setText(R.id.active_time,"剩余: "+day+hour);
                    helper.setText(R.id.list_text,"剩余: "+day+hour);
                }else{
                    helper.setText(R.id.active_time,"剩余: "+hour+minute);
                    helper.setText(R.id.list_text,"剩余: "+hour+minute);
                }
            }else if(item.getOutActiveDate()<now.getTime()){
                helper.setText(R.id.active_time,"活动已结束");
                helper.setText(R.id.list_text,"活动已结束");
             }else if(now.getTime()<item.getInActiveDate()){
                helper.setText(R.id.active_time,"活动未开始");
                helper.setText(R.id.list_text,"活动未开始");
            }


        }

            // ext2 is treated as metres: values over 500 show as km with one decimal, e.g. 1234
            // gives "1.2km"; 500 or less shows "附近"; without it only the area shows. Dividing by
            // 1000 always terminates, so BigDecimal.divide cannot throw here.
            if(item.getExt2()==null){
                helper.setText(R.id.active_address,item.getArea());
            }else if(item.getExt2().doubleValue()>500){
                DecimalFormat decimalFormat=new DecimalFormat("0.0");//保留一位小数
              String distance=decimalFormat.format(item.getExt2().divide(new BigDecimal("1000")).doubleValue());

                helper.setText(R.id.active_address,item.getArea()+" | "+distance+"km");
            }else{
                helper.setText(R.id.active_address,item.getArea()+" | 附近");
            }
        helper.setText(R.id.active_title,item.getTitle());

        // Type values other than 1, 2 and 3 load no tag, so the active_type view is left as it
        // was.
        switch (item.getActiveType()){
            case 1://1 个人 2 组织 3 帮扶
                Glide.with(mContext)
                        .load(R.mipmap.tag_geren_nor)
                        .into((ImageView) helper.getView(R.id.active_type));
                break;
            case 2:
                Glide.with(mContext)
                        .load(R.mipmap.tag_zuzhi_nor)
                        .into((ImageView) helper.getView(R.id.active_type));
                break;
            case 3:
                Glide.with(mContext)
                        .load(R.mipmap.tag_bangfu_nor)
                        .into((ImageView) helper.getView(R.id.active_type));
                break;
            default:
                break;
        }
        // ext1 is loaded into picture_item, beside the uname text set next.
        Glide.with(mContext)
                .load(item.getExt1())
                .into((ImageView) helper.getView(R.id.picture_item));

        helper.setText(R.id.active_name,item.getUname());

        // Tapping the row opens ActivityDetailActivity with the record id under the "id" extra.
        helper.getView(R.id.item_active).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ActivityDetailActivity.class);
               intent.putExtra("id",item.getId());
                mContext.startActivity(intent);
            }
        });
        }catch (Exception e){

        }
    }
}
