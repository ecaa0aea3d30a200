/*
 * Lists topics to pick from, each with a cover image, a title shown with a leading "#" and its
 * content. Tapping a topic hands its title as "topic" and its id as "id" back to the calling
 * screen with result code 1 and closes the current screen, so mContext must be an Activity started
 * for a result.
 */
package com.calvodex.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.TopicActiviteBean;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicAdapter extends BaseQuickAdapter<TopicActiviteBean.DataBean,BaseViewHolder> {

    public TopicAdapter() {
        this(R.layout.topic_item);
    }

    public TopicAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicActiviteBean.DataBean item) {
        try{
            // Both branches set the same title, content and click handling; they differ only in
            // whether an image is tried.
            if(item.getImgs()!=null){
                try {
                    // getImgs holds a JSON array of image sources; only the first is loaded, and
                    // an empty array or a parse failure leaves the image view untouched while the
                    // text below is still set.
                    JSONArray array=new JSONArray(item.getImgs());
                    if (array.length()>0){
                        Glide.with(mContext).load(array.getString(0)).into((ImageView)helper.getView(R.id.topic_image));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.topic_title,"#"+item.getTitle());
                helper.setText(R.id.topic_content,item.getContent());
                helper.getView(R.id.topic_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent=new Intent();
                        intent.putExtra("topic",item.getTitle());
                        intent.putExtra("id",item.getId());
                        ((Activity)mContext).setResult(1,intent);
                        ((Activity)mContext).finish();
                    }
                });
            }else {
                helper.setText(R.id.topic_title,"#"+item.getTitle());
                helper.setText(R.id.topic_content,item.getContent());
                helper.getView(R.id.topic_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent=new Intent();
                        intent.putExtra("topic",item.getTitle());
                        intent.putExtra("id",item.getId());
                        ((Activity)mContext).setResult(1,intent);
                        ((Activity)mContext).finish();
                    }
                });
            }
        }catch (Exception e){

        }
    }
}
