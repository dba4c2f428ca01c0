/* Stand-in for the Pangle (bytedance openadsdk) ad SDK, which is not served: plain placeholder ads, members the app calls only. */
package com.bytedance.sdk.openadsdk;

/**
 * A placeholder feed ad; the same as a native ad.
 */
public class TTFeedAd extends TTNativeAd {
    TTFeedAd(String imageUrl) {
        super(imageUrl);
    }
}
