/*
 * Inflates the shared empty-list layout and fills in its text, and in one overload its picture,
 * for a RecyclerView that has no rows.
 */
package com.calvodex.utils.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.R;

/**
 * Builds the views a list shows while it has no rows.
 */
public class ViewHelper {
    /**
     * One shared instance is enough because the class holds no state.
     */
    private static final ViewHelper INSTANCE = new ViewHelper();

    public static ViewHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The text alone, without a picture.
     */
    public View getDefaultEmptyView(Context context, RecyclerView recyclerView, String text) {
        // Passing the RecyclerView as parent with attachToRoot false gives the view layout params
        // for that parent without adding it, so the caller decides where it goes.
        View view = LayoutInflater.from(context).inflate(R.layout.view_helper_empty, recyclerView, false);
        // GONE, unlike INVISIBLE, lets the text take the picture's place.
        view.findViewById(R.id.empty_img).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.empty_text)).setText(text);
        return view;
    }

    /**
     * The picture imageRes above the text.
     */
    public View getDefaultEmptyView(Context context, RecyclerView recyclerView, String text, int imageRes) {
        // imageRes must be a drawable resource id.
        View view = LayoutInflater.from(context).inflate(R.layout.view_helper_empty, recyclerView, false);
        ((ImageView) view.findViewById(R.id.empty_img)).setImageResource(imageRes);
        ((TextView) view.findViewById(R.id.empty_text)).setText(text);
        return view;
    }
}
