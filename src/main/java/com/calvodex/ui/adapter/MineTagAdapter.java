/*
 * Binds a person's tags as text chips, each with the tag_back background and one of three text
 * colours picked at random on every bind.
 */
package com.calvodex.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.InfoBean;

import java.util.Random;

public class MineTagAdapter extends BaseQuickAdapter<InfoBean.DataBean.TagsBean, BaseViewHolder> {
    public MineTagAdapter() {
        this(R.layout.tag_item);
    }

    public MineTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoBean.DataBean.TagsBean item) {
        // Any failure while binding is caught and ignored, leaving the chip as far as it got.
        try {
            TextView tag_text = helper.getView(R.id.tag_text);
            tag_text.setText(item.getTagName());

            // nextInt(3) yields 0, 1 or 2, so one case always runs. Because the pick is redrawn on
            // each bind, a tag's colour can change when its row scrolls back into view.
            int index = new Random().nextInt(3);
            switch (index) {
                case 0:
                    tag_text.setBackgroundResource(R.drawable.tag_back);
                    tag_text.setTextColor(mContext.getResources().getColor(R.color.back_color1));
                    break;
                case 1:
                    tag_text.setBackgroundResource(R.drawable.tag_back);
                    tag_text.setTextColor(mContext.getResources().getColor(R.color.back_color2));
                    break;
                case 2:
                    tag_text.setBackgroundResource(R.drawable.tag_back);
                    tag_text.setTextColor(mContext.getResources().getColor(R.color.back_color3));
                    break;
            }
        } catch (Exception ignored) {

        }
    }
}
