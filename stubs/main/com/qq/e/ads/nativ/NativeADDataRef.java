/* Stand-in for the Tencent GDT ad SDK, which is not served: plain placeholder ads, members the app calls only. */
package com.qq.e.ads.nativ;

import android.view.View;

/**
 * A placeholder self-rendered ad: title and description "Ad", icon and image a local placeholder PNG, not an app.
 */
public class NativeADDataRef {
    private final String imageUrl;

    NativeADDataRef(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public String getImgUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "Ad";
    }

    public boolean isAPP() {
        return false;
    }

    /**
     * 0 not installed, 1 installed, 2 update, 4 downloading, 8 downloaded, 16 failed.
     */
    public int getAPPStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void onExposured(View view) {
    }

    public void onClicked(View view) {
    }
}
