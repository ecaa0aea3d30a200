/*
 * Supplies a ViewPager with one zoomable PhotoView page per image path, each loaded by Glide.
 * Tapping any page asks the host to close through Finishact. Pages are inflated in
 * instantiateItem, added to the container and returned as their own key, then removed in
 * destroyItem.
 */
package com.calvodex.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.calvodex.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageBrowseAdapter extends PagerAdapter {
    private List<String> imagePath;
    private Context context;
    Finishact finishAct;
    public ImageBrowseAdapter( Context context, List<String> imagePath) {
        // The context must implement Finishact, or this cast throws when the adapter is
        // constructed.
        this.finishAct = (Finishact) context;
     this.context = context;
     this.imagePath = imagePath;
  }
  @Override
  public int getCount() {
     return imagePath.size();
  }
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
     container.removeView((View) object);
  }
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
     final String  path = imagePath.get(position);
     RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.plc_item_img,null);
     PhotoView image = (PhotoView) relativeLayout.findViewById(R.id.img_plan);
     Glide.with(context)
             .load(path)
             .into(image);
     image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           finishAct.close();
        }
     });
     container.addView(relativeLayout);
     return relativeLayout;
  }
  @Override
  public int getItemPosition(Object object) {
     // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
     // the existing ones.
     return POSITION_NONE;
  }
  @Override
  public boolean isViewFromObject(View view, Object object) {
     // This identity check works because instantiateItem returns the page view itself as the key
     // object.
     return view == object;
  }
  public interface Finishact {
     void  close();
  }
}
