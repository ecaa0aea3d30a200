/*
 * Binds each post to a find_item row. The row shows the content, the topic, the author name and
 * image, a relative time, like and comment counts, and the like icon state. A JSON array of image
 * paths is laid out as a single image or one of two grids. The like, share, person, comment and
 * row-area taps are handed to the hosting screen through child click ids. Image taps open
 * ImagePageActivity directly.
 */
package com.calvodex.ui.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.FindBean;
import com.calvodex.utils.ImagePageActivity;
import com.calvodex.utils.Timedifference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * FindFirstAdapter
 *
 * @des: 发现 adapter
 */

public class FindFirstAdapter extends BaseQuickAdapter<FindBean.DataBean.RecordsBean, BaseViewHolder> {
    public FindFirstAdapter() {
        this(R.layout.find_item);
    }

    public FindFirstAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FindBean.DataBean.RecordsBean item) {
        try {
            // Both grids are looked up first because every image path below sets their visibility.
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
            RecyclerView recyclerView1 = (RecyclerView) helper.getView(R.id.recyclerView1);
            helper.setText(R.id.content_find, item.getContent());
            // The topic is wrapped in "#" only when non-empty; otherwise find_topic is emptied.
            if (item.getActiveName() != null && !"".equals(item.getActiveName())) {
                helper.setText(R.id.find_topic, "#" + item.getActiveName() + "#");
            } else {
                helper.setText(R.id.find_topic, "");
            }
            // ext2 fills find_name, and ext1 is loaded as the find_pic image.
            helper.setText(R.id.find_name, item.getExt2());
            Glide.with(mContext)
                    .load(item.getExt1())
                    .into((ImageView) helper.getView(R.id.find_pic));
            helper.setText(R.id.find_time, Timedifference.GETTimeDATA(item.getCreateTime()));
            // hits is shown uncapped, unlike the comment count below.
            helper.setText(R.id.good_count, "" + item.getHits());

            // Counts over 999 collapse to a fixed label: 1000 shows "999+", while 999 shows "999".
            if (item.getCommentCount() > 999) {
                helper.setText(R.id.comment_count, "999+");
            }else{
                helper.setText(R.id.comment_count, "" + item.getCommentCount());
            }
            ImageView imageView = (ImageView) helper.getView(R.id.good_image);
            // ext6 equal to 1 picks the selected icon. Any other value, including 0, shows the
            // normal one.
            if (item.getExt6() == 1) {
                Glide.with(mContext)
                        .load(R.mipmap.icon_find_jiayou_sel)
                        .into(imageView);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.icon_find_jiayou_nor)
                        .into(imageView);
            }
            // These five ids get no handler here. Their taps go to the item-child click listener
            // that the hosting screen sets on this adapter, which then learns the row and the view
            // that were tapped.
            helper.addOnClickListener(R.id.good_linear);
            helper.addOnClickListener(R.id.find_share);
            helper.addOnClickListener(R.id.person_linear);
            helper.addOnClickListener(R.id.comment_linear);
            helper.addOnClickListener(R.id.find_linear);
            ImageView findImage = (ImageView) helper.getView(R.id.find_image);

            // imgs is a JSON array string, and the image count picks the layout. 1 uses the single
            // find_image with a tap to the viewer. 2 uses recyclerView1 with img_item1. More than
            // 2 uses recyclerView with img_item. An empty array or bad JSON shows none of them.
            if (item.getImgs() != null) {
                // All three image views are hidden before parsing, so a reused row keeps none of
                // an earlier post's images when this one has an empty array or bad JSON.
                helper.getView(R.id.find_image).setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = new JSONArray(item.getImgs());
                    if (jsonArray.length() == 1) {
                        Glide.with(mContext)
                                .load(jsonArray.getString(0))
                                .into(findImage);

                        // The one-path list is final so the click listener can capture it. The
                        // viewer gets the "pathlist" extra but no "number" extra.
                        final List<String> list = new ArrayList<>();
                        list.add(jsonArray.getString(0));
                        findImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ImagePageActivity.class);
                                intent.putStringArrayListExtra("pathlist", (ArrayList<String>) list);
                                mContext.startActivity(intent);
                            }
                        });
                        helper.getView(R.id.find_image).setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerView1.setVisibility(View.GONE);
                    } else if (jsonArray.length() == 2) {
                        // A new ImageViewAdapter is attached on every bind, so the grid's data
                        // always matches this item. Its own click handler sends the whole list and
                        // the tapped index to the viewer.
                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.img_item1);
                        recyclerView1.setAdapter(imageViewAdapter);
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        imageViewAdapter.setNewData(list);
                        helper.getView(R.id.find_image).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerView1.setVisibility(View.VISIBLE);
                    } else if (jsonArray.length() > 2) {

                        // Three or more paths use the img_item layout in recyclerView, filled the
                        // same way as the two-image case.
                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.img_item);
                        recyclerView.setAdapter(imageViewAdapter);
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        imageViewAdapter.setNewData(list);
                        helper.getView(R.id.find_image).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView1.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null imgs field hides all three views, the same end state as an empty array.
                helper.getView(R.id.find_image).setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }
}
