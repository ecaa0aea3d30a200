/*
 * Shows share targets built from maps, loading the "img" value with Glide and setting the "title"
 * value as text; taps on share_item go to the host's child click listener.
 */
package com.calvodex.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;

import java.util.Map;

public class ShareAdapter extends BaseQuickAdapter<Map<String,Object>,BaseViewHolder> {

    public ShareAdapter() {
        this(R.layout.share_type_item);
    }

    public ShareAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String,Object> item) {
        ImageView imageView=helper.getView(R.id.share_img);
        Glide.with(mContext).load(item.get("img")).into(imageView);
        // No try surrounds this binding, so a title that is not a String throws ClassCastException
        // out of convert.
        helper.setText(R.id.share_text,(String) item.get("title"));
        helper.addOnClickListener(R.id.share_item);

    }
}
