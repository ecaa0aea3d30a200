/*
 * Feeds a list widget from AddressBean.DataBean entries, showing each entry's area name in an
 * address_item row. The list is held by reference, so its size and order at call time decide what
 * getCount and getView return.
 */
package com.calvodex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvodex.R;
import com.calvodex.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    List<AddressBean.DataBean> beans;
    Context context;
    public AddressAdapter(List<AddressBean.DataBean> beans, Context context) {
        this.context = context;
        this.beans = beans;
    }
    @Override
    public int getCount() {
        return beans.size();
    }
    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row's place, not the entry.
        return i;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        try {
            ViewHold viewHold;
            // A recycled convertView already carries its ViewHold in its tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.address_item, null);
                viewHold = new ViewHold();
                viewHold.addressText = (TextView) convertView.findViewById(R.id.address_text);
                convertView.setTag(viewHold);
            }else{
                viewHold = (ViewHold) convertView.getTag();
            }
            viewHold.addressText.setText(beans.get(i).getAreaName());

        }catch (Exception e){

        }
        return convertView;
    }
    public class ViewHold {
        TextView addressText;
    }
}
