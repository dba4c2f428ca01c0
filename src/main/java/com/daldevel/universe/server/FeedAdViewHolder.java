package com.daldevel.universe.server;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Binds an ad view's taps to a listener with the touch-down and touch-up points, and holds the
 * callback of a raw ad request.
 */
public class FeedAdViewHolder {

    public static void setTouchListener(View view, final ClickListener listener) {
        final PointF[] points = new PointF[2];
        final GestureDetector detector = new GestureDetector(view.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        listener.onTouch(points[0], points[1]);
                        return true;
                    }
                });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        points[0] = new PointF(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        points[1] = new PointF(event.getX(), event.getY());
                        break;
                    default:
                        break;
                }
                detector.onTouchEvent(event);
                return true;
            }
        });
    }

    public interface ClickListener {
        void onTouch(PointF down, PointF up);
    }

    public interface LoadCallback {
        void onLoaded(AdError2 result);

        void onFailed(String msg);
    }
}
