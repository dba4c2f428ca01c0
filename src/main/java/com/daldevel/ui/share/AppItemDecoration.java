/*
 * Gives each item in the share screen's app list 8 dp of space left and right and 16 dp above and
 * below, converted to whole pixels with the screen density.
 */
package com.daldevel.ui.share;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AppItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public AppItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(dpToPx(context,8), dpToPx(context,16), dpToPx(context,8), dpToPx(context,16));
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values: at density 1.5, 8 dp
     * is 12.5 and becomes 12 px, and 16 dp is 24.5 and becomes 24 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
