/*
 * Spaces each item of the share screen's photo list 4 dp left and right and 8 dp above and below,
 * in whole pixels for the current screen density.
 */
package com.daldevel.ui.share;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PhotoItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public PhotoItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(dpToPx(context, 4), dpToPx(context, 8), dpToPx(context, 4), dpToPx(context, 8));
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: at density 3, 4 dp is 12.5 and becomes 12
     * px, and 8 dp is 24.5 and becomes 24 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
