/*
 * An ItemDecoration that puts dividerSize pixels of space below every row and paints that space in
 * the divider colour. attachToRecyclerView also sets the list's background. Values come from the
 * Builder, which starts with transparent colours and a size of 0, so a default build adds no
 * visible gap.
 */
package com.calvodex.utils.recyclerview.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain dividers of dividerSize pixels in color under each row of a vertical list, whose
 * background becomes backgroundColor. Made through Builder.getInstance()...build().
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private final int backgroundColor;
    private final int dividerSize;
    /**
     * The colour is set once, in the constructor, and reused for every divider.
     */
    private final Paint paint = new Paint();

    private SimpleItemDecoration(Builder builder) {
        backgroundColor = builder.backgroundColor;
        dividerSize = builder.dividerSize;
        paint.setColor(builder.color);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // The background shows behind every row and divider, so a transparent divider shows this
        // colour.
        recyclerView.setBackgroundColor(backgroundColor);
        recyclerView.addItemDecoration(this);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, including the last, gets the gap below it; for example, with size 2 and ten
        // rows the content grows by 20 px.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently laid out are visited, so rows scrolled out of view cost nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider is inset by the list's horizontal padding and fills the gap reserved in
            // getItemOffsets. onDraw paints beneath the rows, so a row that overlaps the gap
            // covers the divider.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + dividerSize, paint);
        }
    }

    public static class Builder {
        private int backgroundColor = Color.TRANSPARENT;
        private int color = Color.TRANSPARENT;
        private int dividerSize;

        public static Builder getInstance() {
            return new Builder();
        }

        /** The list's background, as "#RRGGBB". */
        public Builder backgroundColor(String color) {
            // Color.parseColor throws IllegalArgumentException for text it does not recognise.
            backgroundColor = Color.parseColor(color);
            return this;
        }

        /** The dividers' colour, as "#RRGGBB". */
        public Builder color(String color) {
            this.color = Color.parseColor(color);
            return this;
        }

        /** The dividers' height in pixels. */
        public Builder dividerSize(int size) {
            dividerSize = size;
            return this;
        }

        public SimpleItemDecoration build() {
            return new SimpleItemDecoration(this);
        }
    }
}
