package com.daldevel.universe.omb.floatwindows;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.daldevel.universe.omb.adbean.AdItem;
import com.daldevel.universe.omb.adbean.BzyAdResponse;
import com.daldevel.universe.omb.log.Log2;
import com.example.notificationlib.AdActionHandler;

/**
 * Shows and removes the floating ad ball, and carries out the ad that a tap on the ball fetched.
 */
public class FloatAdHelper {
    private static FloatBallView ballView;

    public static void show(Context context, Bitmap icon, AdItem adItem) {
        closeAd(context);
        FloatBallView view = new FloatBallView(context, icon, adItem);
        WindowManager.LayoutParams params = new WindowParamsBuilder()
                .setWidth(FloatBallView.containerWidth)
                .setHeight(FloatBallView.containerHeight)
                .build(context);
        view.setParams(params);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        ballView = view;
    }

    public static void closeAd(Context context) {
        if (ballView != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                windowManager.removeView(ballView);
            } catch (Exception e) {
                Log2.log("float ball already removed: " + e);
            }
            ballView = null;
        }
    }

    /**
     * Acts on the first ad of the reply as a click on it (download, web page, deep link ...).
     */
    public static void handleAdResponse(Context context, BzyAdResponse response) {
        if (response.adItems == null || response.adItems.isEmpty()) {
            Log2.log("float ball ad response has no ad");
            return;
        }
        AdActionHandler.handleClick(context, response.adItems.get(0), response.rawJson);
    }
}
