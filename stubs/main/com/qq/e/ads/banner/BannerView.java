/* Stand-in for the Tencent GDT ad SDK, which is not served: plain placeholder ads, members the app calls only. */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.PlaceholderAd;

/**
 * A banner that shows the placeholder: loadAD() answers on the main thread with received and exposure (or onNoAD for
 * an empty posId); a tap reports a click, its "×" a close.
 */
public class BannerView extends FrameLayout {
    private final String posId;
    private AbstractBannerADListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (PlaceholderAd.isEmptySlot(posId)) {
                    listener.onNoAD(PlaceholderAd.emptySlotError());
                    return;
                }
                View ad = PlaceholderAd.view(getContext());
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed) {
                            listener.onADClicked();
                        }
                    }
                });
                addView(PlaceholderAd.withClose(getContext(), ad, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed) {
                            listener.onADClosed();
                        }
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                listener.onADReceiv();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
