package com.calvodex.utils.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Gives a RecyclerView its layout manager. Types: 1 a horizontal row, 4 a horizontal grid of
 * spanCount rows, any other value (0 in most callers) a vertical list.
 */
public class RecyclerViewHelper {
    private final int type;
    private final int spanCount;

    private RecyclerViewHelper(Builder builder) {
        this.type = builder.type;
        this.spanCount = builder.spanCount;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager;
        if (type == 1) {
            manager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        } else if (type == 4) {
            // An empty tag list gives a span count of 0; the grid needs at least one row.
            manager = new GridLayoutManager(recyclerView.getContext(), Math.max(1, spanCount), GridLayoutManager.HORIZONTAL, false);
        } else {
            manager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(manager);
    }

    public static class Builder {
        private int type;
        private int spanCount = 1;

        public static Builder getInstance() {
            return new Builder();
        }

        public Builder layoutManager(int type) {
            this.type = type;
            return this;
        }

        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public RecyclerViewHelper build() {
            return new RecyclerViewHelper(this);
        }
    }
}
