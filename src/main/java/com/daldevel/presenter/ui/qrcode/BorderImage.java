/*
 * ImageView that always sizes itself to the intrinsic size of a frame drawable and paints that
 * frame beneath its own image.
 */
package com.daldevel.presenter.ui.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldevel.presenter.R;

public class BorderImage extends ImageView{


    /**
     * Loaded once in the constructor. onMeasure and onDraw both rely on it being set.
     */
    private Drawable frameDrawable;

    public BorderImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFrame();
    }

    private void loadFrame(){
        frameDrawable = getResources().getDrawable(R.drawable.bg_qr_frame);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int frameFullWidth = frameDrawable.getIntrinsicWidth();
        int frameFullHeight = frameDrawable.getIntrinsicHeight();
        // Both specs are forced to EXACTLY with the frame's own size, whatever the parent asks
        // for. For example, a 300x300 frame always yields a 300x300 view.
        super.onMeasure(MeasureSpec.makeMeasureSpec(frameFullWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(frameFullHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        frameDrawable.setBounds(0, 0, frameDrawable.getIntrinsicWidth(), frameDrawable.getIntrinsicHeight());
        // The frame is drawn first, so the image that super.onDraw paints lies on top of it.
        frameDrawable.draw(canvas);
        super.onDraw(canvas);
    }
}
