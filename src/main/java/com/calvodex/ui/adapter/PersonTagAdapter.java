/*
 * Shows tags that a user can toggle on and off, each drawn in one of three colour schemes picked
 * at random when the row is bound. A selection of 1 means chosen and is drawn filled with white
 * text; any other value is drawn as an outline with coloured text. Each tap flips the item between
 * 1 and 2 and reports the new value to the SelectTag host, which can block further choices through
 * setCount.
 */
package com.calvodex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.PersonTagBean;
import com.calvodex.utils.SelectTag;

import java.util.Random;

/*
 * 标签适配器
 */
public class PersonTagAdapter extends BaseQuickAdapter<PersonTagBean.DataBean,BaseViewHolder> {

    /**
     * The room left for tags. When this is 0, taps on an unselected tag show the eight-tag limit
     * toast instead of selecting it.
     */
    private int count=-1;
    /**
     * The host screen, taken by casting the constructor's context; it hears 1 on each select and 2
     * on each deselect.
     */
    private SelectTag selectTag;

    public PersonTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The context must implement SelectTag, or the cast throws ClassCastException here, while the
     * adapter is being built.
     */
    public PersonTagAdapter(Context context) {
        this(R.layout.tag_item);
        selectTag=(SelectTag)context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PersonTagBean.DataBean item) {
        try{
            TextView tagText=helper.getView(R.id.tag_text);
            tagText.setText(item.getTagName());
            final Random random=new Random();
            // Drawn from 0 to 2 on every bind, so the same tag may change colour when its row is
            // rebound; the click listener captures this value, so a tap keeps the hue the row was
            // drawn with.
            final int index=random.nextInt(3);
            // Example: index 1 with selection 1 gives tag_back2 and white text, while index 1 with
            // selection 2 gives tag_back with back_color2 text.
            if(item.getSelection()==1){
                switch (index){
                    case 0:
                        tagText.setBackgroundResource(R.drawable.tag_back1);
                        tagText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                        break;
                    case 1:
                        tagText.setBackgroundResource(R.drawable.tag_back2);
                        tagText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                        break;
                    case 2:
                        tagText.setBackgroundResource(R.drawable.tag_back3);
                        tagText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                        break;
                }
            }else {
                switch (index){
                    case 0:
                        tagText.setBackgroundResource(R.drawable.tag_back);
                        tagText.setTextColor(mContext.getResources().getColor(R.color.back_color1));
                        break;
                    case 1:
                        tagText.setBackgroundResource(R.drawable.tag_back);
                        tagText.setTextColor(mContext.getResources().getColor(R.color.back_color2));
                        break;
                    case 2:
                        tagText.setText(item.getTagName());
                        tagText.setBackgroundResource(R.drawable.tag_back);
                        tagText.setTextColor(mContext.getResources().getColor(R.color.back_color3));
                        break;
                }
            }
            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: with count at 0, tapping a tag at 2 only shows the toast and
                    // nothing changes, while tapping a tag at 1 still deselects it, so the user
                    // can always free room.
                    if (count == 0 && item.getSelection() != 1) {
                        Toast.makeText(mContext, "最多添加8个标签", Toast.LENGTH_SHORT).show();
                    } else {
                            // The selection is read at tap time, not at bind time, so repeated
                            // taps on the same row alternate between the two branches.
                            if (item.getSelection() != 1) {
                                switch (index) {
                                    case 0:
                                        tagText.setBackgroundResource(R.drawable.tag_back1);
                                        tagText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                                        break;
                                    case 1:
                                        tagText.setBackgroundResource(R.drawable.tag_back2);
                                        tagText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                                        break;
                                    case 2:
                                        tagText.setBackgroundResource(R.drawable.tag_back3);
                                        tagText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                                        break;
                                }
                                // The item is updated before the host is told, so a host that
                                // counts items with selection 1 already sees this change.
                                item.setSelection(1);
                                selectTag.selectTag(1);
                            }else {
                                switch (index) {
                                    case 0:
                                        tagText.setBackgroundResource(R.drawable.tag_back);
                                        tagText.setTextColor(mContext.getResources().getColor(R.color.back_color1));
                                        break;
                                    case 1:
                                        tagText.setText(item.getTagName());
                                        tagText.setBackgroundResource(R.drawable.tag_back);
                                        tagText.setTextColor(mContext.getResources().getColor(R.color.back_color2));
                                        break;
                                    case 2:
                                        tagText.setBackgroundResource(R.drawable.tag_back);
                                        tagText.setTextColor(mContext.getResources().getColor(R.color.back_color3));
                                        break;
                                }
                                item.setSelection(2);
                                selectTag.selectTag(2);
                            }
                        }
                }
            });

        }catch (Exception e){

        }
    }

    /**
     * The adapter never changes count on its own, so it keeps the last value set here; the start
     * value of -1 never equals 0, so no limit applies until this is called.
     */
    public void setCount(int count){
        this.count=count;
    }
}
