/*
 * Binds one activity record per row: a cover image taken from the first entry of a JSON array of
 * image addresses, the title, a type tag icon, and an area line with the distance from the
 * position held in MainActivity's static longitude and latitude. The constructor's type picks the
 * row mode. With type 1 each row shows a share button whose taps go through the adapter's
 * child-click listener; otherwise, when isjoin is set, a coloured status label is shown. Tapping
 * the row opens ActivityDetailActivity with the record's id. Any exception thrown while binding is
 * caught and ignored, so one bad record does not stop the list.
 */
package com.calvodex.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.bean.MyActivityBean;
import com.calvodex.ui.ActivityDetailActivity;
import com.calvodex.utils.GetJuLiUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class MineActiveAdapter extends BaseQuickAdapter<MyActivityBean.DataBean, BaseViewHolder> {

    /**
     * Row mode: 1 shows the share button, and any other value hides it and lets isjoin decide the
     * status label.
     */
    private int type;
    /**
     * Read only when type is not 1.
     */
    private boolean isjoin;

    /**
     * The fields are set as soon as the layout constructor returns, before the adapter binds any
     * row.
     */
    public MineActiveAdapter(boolean isjoin, int type) {
        this(R.layout.mine_active_item);
        this.type = type;
        this.isjoin = isjoin;
    }

    public MineActiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyActivityBean.DataBean item) {
        try {
            try {

                // getImgs() must be a JSON array string. A malformed value throws JSONException,
                // which is logged; the image is left untouched and the rest of the row still
                // binds.
                JSONArray jsonArray = new JSONArray(item.getImgs());
                // An empty array loads nothing, so a reused row keeps its earlier image.
                if (jsonArray.length() > 0) {
                    Glide.with(mContext).load(jsonArray.getString(0)).into((ImageView) helper.getView(R.id.mine_image));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (type == 1) {
                helper.getView(R.id.my_share).setVisibility(View.VISIBLE);
                // Registers the button with the library's child-click handling, so taps reach the
                // listener set on the adapter rather than one set here.
                helper.addOnClickListener(R.id.my_share);
            } else {
                helper.getView(R.id.my_share).setVisibility(View.GONE);

                TextView status = (TextView) helper.getView(R.id.status);
                if (isjoin) {
                    status.setVisibility(View.VISIBLE);
                    // Statuses 6 and 8 use the end colour and 4 and 5 the unstart colour. Every
                    // other value, including 1, 2, 3 and 7, uses the check colour.
                    if (item.getStatus() == 6 || item.getStatus() == 8) {
                        status.setBackgroundResource(R.color.end);
                    } else if (item.getStatus() == 4 || item.getStatus() == 5) {
                        status.setBackgroundResource(R.color.unstart);
                    } else {
                        status.setBackgroundResource(R.color.check);
                    }
                    // A status outside 1 to 8 matches no case, so the text left by an earlier row
                    // stays. Statuses 6 and 8 get the same label.
                    switch (item.getStatus()) {
                        case 1:
                            status.setText("待审核");
                            break;
                        case 2:
                            status.setText("审核通过");
                            break;
                        case 3:
                            status.setText("未通过");
                            break;
                        case 4:
                            status.setText("报名中");
                            break;
                        case 5:
                            status.setText("已开始");
                            break;
                        case 6:
                            status.setText("已结束");
                            break;
                        case 7:
                            status.setText("待开启");
                            break;
                        case 8:
                            status.setText("已结束");
                            break;
                    }
                } else {
                    status.setVisibility(View.GONE);
                }

            }
            // The code treats the result as metres.
            double distance = GetJuLiUtils.getDistance(item.getLongitude(), item.getLatitude()
                    , MainActivity.longitude, MainActivity.latitude);
            // Above 500 the value is shown in kilometres with one decimal: 1234 becomes 1.234,
            // which is formatted as 1.2km. At 500 or less a fixed label replaces the number.
            if (distance > 500) {
                DecimalFormat df = new DecimalFormat("0.0");
                distance = new BigDecimal(distance).divide(new BigDecimal("1000")).doubleValue();
                helper.setText(R.id.address, item.getArea() + " | " + df.format(distance) + "km");
            } else {
                helper.setText(R.id.address, item.getArea() + " | " + "附近");
            }

            helper.setText(R.id.mine_title, item.getTitle());

            // An activeType other than 1, 2 or 3 loads no icon, so the view keeps what it showed
            // before.
            switch (item.getActiveType()) {
                case 1:
                    Glide.with(mContext).load(R.mipmap.tag_geren_nor).into((ImageView) helper.getView(R.id.active_type));
                    break;
                case 2:
                    Glide.with(mContext).load(R.mipmap.tag_zuzhi_nor).into((ImageView) helper.getView(R.id.active_type));
                    break;
                case 3:
                    Glide.with(mContext).load(R.mipmap.tag_bangfu_nor).into((ImageView) helper.getView(R.id.active_type));
                    break;
            }
            // item is final so the listener can read its id when the row is tapped.
            helper.getView(R.id.item_active).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception ignored) {

        }
    }
}
