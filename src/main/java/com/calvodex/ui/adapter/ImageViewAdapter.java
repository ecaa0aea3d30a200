/*
 * Shows one image path per cell, loaded by Glide. A tap opens ImagePageActivity with every path in
 * this adapter and the position of the tapped one.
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
import com.calvodex.utils.ImagePageActivity;

import java.util.ArrayList;

/**
 *
 * ImageViewAdapter
 * @des: 发现图片 adapter
 */
public class ImageViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageViewAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        try {
        ImageView imageView=(ImageView)helper.getView(R.id.publish_pic);
        Glide.with(mContext)
                .load(item)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ImagePageActivity.class);
                // The cast needs the data list to be an ArrayList, which is what FindFirstAdapter
                // supplies.
                intent.putStringArrayListExtra("pathlist", (ArrayList<String>) getData());
                // Header rows are subtracted so that "number" indexes the path list. With one
                // header, adapter position 3 gives index 2.
                intent.putExtra("number",helper.getAdapterPosition()-getHeaderLayoutCount());
                mContext.startActivity(intent);
            }
        });
        }catch (Exception e){

        }
    }
}
