package com.calvodex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, so that it shows them whole inside a scroll view.
 */
public class UtilGridView extends GridView {

    public UtilGridView(Context context) {
        super(context);
    }

    public UtilGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UtilGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
