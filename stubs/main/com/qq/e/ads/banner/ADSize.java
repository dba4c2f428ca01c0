/* Stand-in for the Tencent GDT ad SDK, which is not served: plain placeholder ads, members the app calls only. */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
