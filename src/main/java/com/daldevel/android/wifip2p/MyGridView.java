/*
 * A GridView that measures to its full content height instead of scrolling, so every row takes
 * space in the parent layout.
 */
package com.daldevel.android.wifip2p;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // measure with an unbounded height so every row is laid out
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0x1FFFFFFF is the largest size a MeasureSpec can hold, because the top two bits carry
        // the mode.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0x1FFFFFFF, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
