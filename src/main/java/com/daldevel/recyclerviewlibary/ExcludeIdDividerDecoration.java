package com.daldevel.recyclerviewlibary;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list divider that draws no line under a row whose item id is in the excluded set
 * (by default the id 1, as the section rows report).
 */
public class ExcludeIdDividerDecoration extends ListDividerDecoration {

    private final long[] excludedIds;

    public ExcludeIdDividerDecoration(Context context, long... excludedIds) {
        super(context, LinearLayoutManager.VERTICAL);
        this.excludedIds = excludedIds.length == 0 ? new long[]{1} : excludedIds;
    }

    @Override
    public void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || isExcluded(parent.getAdapter().getItemId(pos))) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + 1);
            divider.draw(c);
        }
    }

    private boolean isExcluded(long id) {
        for (long excluded : excludedIds) {
            if (excluded == id) {
                return true;
            }
        }
        return false;
    }
}
