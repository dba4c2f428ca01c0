/*
 * Animates the loading row at the bottom of the feed. Each bind starts a Timer that posts
 * SwapRunnable to the Handler every 1200 ms, and each run slides two dots sideways and rotates the
 * three dot images. Recycling cancels the timer.
 */
package com.daltabex.feed.adapter.holder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.daltabex.feed.R;
import com.daltabex.feed.entity.BaseEntity;

import java.util.Timer;
import java.util.TimerTask;

public final class LoadMoreViewHolder extends BaseViewHolder {

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the holder,
     * which moves the view changes off the Timer thread.
     */
    private final Handler handler = new Handler();
    private final LoadMoreViewHolder.SwapRunnable swapTask = new LoadMoreViewHolder.SwapRunnable();
    private ImageView redImage;
    private ImageView blueImage;
    private ImageView orangeImage;
    private TranslateAnimation leftAnimation;
    private TranslateAnimation rightAnimation;
    private Timer timer;

    public LoadMoreViewHolder(View view) {
        super(view);
        redImage = (ImageView) view.findViewById(R.id.chafer_load_more_red);
        blueImage = (ImageView) view.findViewById(R.id.chafer_load_more_ble);
        orangeImage = (ImageView) view.findViewById(R.id.chafer_load_more_org);
        // Each slide moves 80 pixels and plays once forward and once in reverse (repeat mode 2
        // with one repeat), taking 1200 ms in total, the same as the timer period.
        leftAnimation = new TranslateAnimation(0.0F, -80.0F, 0.0F, 0.0F);
        leftAnimation.setRepeatCount(1);
        leftAnimation.setDuration(600L);
        leftAnimation.setRepeatMode(2);
        rightAnimation = new TranslateAnimation(0.0F, 80.0F, 0.0F, 0.0F);
        rightAnimation.setRepeatCount(1);
        rightAnimation.setDuration(600L);
        rightAnimation.setRepeatMode(2);
    }

    @Override
    public void bind(BaseEntity newsEntity, int position) {
        // Cancels any timer from an earlier bind, so a rebound holder runs only one tick loop.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                handler.post(swapTask);
            }
        }, 0L, 1200L);
    }

    @Override
    public void onRecycled(int position) {
        // Stops the ticks. A timer started by an earlier bind on this holder was already cancelled
        // by the later bind.
        timer.cancel();
    }

    // animates the dots and rotates their drawables one step
    private final class SwapRunnable implements Runnable {
        private Drawable redDrawable;
        private Drawable blueDrawable;
        private Drawable orangeDrawable;

        public void run() {
            blueImage.startAnimation((Animation) leftAnimation);
            redImage.startAnimation((Animation) rightAnimation);
            redImage.setDrawingCacheEnabled(true);
            blueImage.setDrawingCacheEnabled(true);
            orangeImage.setDrawingCacheEnabled(true);
            redDrawable = redImage.getDrawable();
            blueDrawable = blueImage.getDrawable();
            orangeDrawable = orangeImage.getDrawable();
            redImage.setDrawingCacheEnabled(false);
            blueImage.setDrawingCacheEnabled(false);
            orangeImage.setDrawingCacheEnabled(false);
            // Rotates the images one step: if red, blue and orange showed R, B and O, they now
            // show B, O and R.
            redImage.setImageDrawable(this.blueDrawable);
            blueImage.setImageDrawable(this.orangeDrawable);
            orangeImage.setImageDrawable(this.redDrawable);
        }
    }
}
