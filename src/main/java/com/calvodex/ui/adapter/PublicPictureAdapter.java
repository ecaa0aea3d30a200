/*
 * Feeds picked picture paths into a list view, each drawn rounded with a delete button, plus
 * add-button slots marked by the string "1". Views are recycled through a ViewHolder kept in each
 * row's tag. Tapping delete passes the row position to newList on the host context, which must
 * implement CleanImage.
 */
package com.calvodex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.calvodex.R;
import com.calvodex.utils.CleanImage;
import com.calvodex.utils.GlideCircleTransform;

import java.util.List;

public class PublicPictureAdapter extends BaseAdapter {
    /**
     * Held as passed in, so changes the host makes to it are seen on the next getCount and
     * getView.
     */
    List<String> list;
    Context context;

    public PublicPictureAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position rather than the path, so callers get an Integer here.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A fresh row is inflated only when no recycled view is offered; otherwise its holder
            // is read back from the tag.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pub_picture_item, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.imageView6);
                holder.clean_img = (ImageView) convertView.findViewById(R.id.clean_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // "1" marks the placeholder slot that shows the add button
            if ("1".equals(list.get(position))) {
                Glide.with(context).load(R.mipmap.img_add_nor).transform(new BitmapTransformation[]{new GlideCircleTransform(context, 4)}).into(holder.iv);
                holder.clean_img.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(list.get(position)).transform(new BitmapTransformation[]{new GlideCircleTransform(context, 4)}).into(holder.iv);
                holder.clean_img.setVisibility(View.VISIBLE);
            }
            // Set again on every call, so a recycled row reports its current position rather than
            // the one it was first built for.
            holder.clean_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CleanImage cleanImage=(CleanImage)context;
                    cleanImage.newList(position);
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView iv,clean_img;
    }
}
