/* Stand-in for the Pangle (bytedance openadsdk) ad SDK, which is not served: plain placeholder ads, members the app calls only. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
