/* Stand-in for the Tencent GDT ad SDK, which is not served: plain placeholder ads, members the app calls only. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.PlaceholderAd;

/**
 * Constructing it loads and shows a placeholder splash in the container: present, exposure, a tick each second for
 * five seconds, then dismissed. Tapping the skip view dismisses, tapping the ad clicks.
 */
public class SplashAD {
    private static final long DURATION = 5000;
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(final Activity activity, final ViewGroup container, final View skipView, String appId, final String posId,
                    final SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (PlaceholderAd.isEmptySlot(posId)) {
                    listener.onNoAD(PlaceholderAd.emptySlotError());
                    return;
                }
                View ad = PlaceholderAd.view(activity);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!dismissed) {
                            listener.onADClicked();
                        }
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                listener.onADPresent();
                listener.onADExposure();
                tick(DURATION);
            }
        });
    }

    private void tick(final long left) {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        PlaceholderAd.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - 1000);
            }
        }, 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
