package com.branebex.gdtsdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the ad stand-ins' placeholder (a view with the word "Ad") in a view tree. */
final class ScreenAds {
    static View find(View v) {
        if (v instanceof TextView && "Ad".contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickAd(View root) {
        find(root).performClick();
    }
}
