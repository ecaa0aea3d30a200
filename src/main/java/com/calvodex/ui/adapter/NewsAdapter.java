/*
 * Binds each news record as a row with its title, its creation date and its images, and opens
 * NewDetailActivity with the record's id on tap. The length of the imgs JSON array picks how the
 * images are shown. One image goes into a single image view, and two go into recyclerView1 through
 * an ImageViewAdapter with img_item1. Three or more go into recyclerView with img_item. In each
 * case the other two views are hidden.
 */
package com.calvodex.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.NewsBean;
import com.calvodex.ui.NewDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsAdapter extends BaseQuickAdapter<NewsBean.DataBean, BaseViewHolder> {
    public NewsAdapter() {
        this(R.layout.news_item);
    }

    public NewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsBean.DataBean item) {
        try {
            helper.setText(R.id.news_title, item.getTitle());

            // getCreateTime() is read as milliseconds since the epoch and formatted in the
            // device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createDate = new Date(item.getCreateTime());
            String str = formatter.format(createDate);
            // The first 10 characters of this pattern are exactly the yyyy-MM-dd part, so hours,
            // minutes and seconds are dropped.
            helper.setText(R.id.news_time, str.substring(0, 10));

            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
            RecyclerView recyclerView1 = (RecyclerView) helper.getView(R.id.recyclerView1);

            helper.getView(R.id.news_linear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    mContext.startActivity(intent);
                }
            });

            try {
                // A null imgs hides all three image views.
                if (item.getImgs() != null) {
                    JSONArray jsonArray = new JSONArray(item.getImgs());
                    // A non-null empty array matches no branch, so the views keep the visibility
                    // set by an earlier row.
                    if (jsonArray.length() == 1) {
                        Glide.with(mContext).load(jsonArray.getString(0)).into((ImageView) helper.getView(R.id.news_image));
                        helper.getView(R.id.recyclerView).setVisibility(View.GONE);
                        helper.getView(R.id.news_image).setVisibility(View.VISIBLE);
                        recyclerView1.setVisibility(View.GONE);
                    } else if (jsonArray.length() == 2) {
                        // A new inner adapter is made on every bind, so a reused row never keeps
                        // the previous record's image list.
                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.img_item1);
                        recyclerView1.setAdapter(imageViewAdapter);
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        imageViewAdapter.setNewData(list);
                        recyclerView.setVisibility(View.GONE);
                        helper.getView(R.id.news_image).setVisibility(View.GONE);
                        recyclerView1.setVisibility(View.VISIBLE);
                    } else if (jsonArray.length() > 2) {
                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.img_item);
                        recyclerView.setAdapter(imageViewAdapter);
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        imageViewAdapter.setNewData(list);
                        recyclerView.setVisibility(View.VISIBLE);
                        helper.getView(R.id.news_image).setVisibility(View.GONE);
                        recyclerView1.setVisibility(View.GONE);

                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    helper.getView(R.id.news_image).setVisibility(View.GONE);
                    recyclerView1.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                // A malformed imgs string is logged and the image views keep their earlier state.
                // The title, the date and the click listener are already set.
                e.printStackTrace();
            }
        } catch (Exception ignored) {
        }
    }
}
