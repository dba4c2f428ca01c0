/* Stand-in for the Pangle (bytedance openadsdk) ad SDK, which is not served: plain placeholder ads, members the app calls only. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * A placeholder splash: its view reports the show once attached, a click when tapped, and the time-over after five
 * seconds unless the app does its own countdown (setNotAllowSdkCountdown).
 */
public class TTSplashAd {
    private static final long DURATION = 5000;
    private final View view;
    private AdInteractionListener listener;
    private boolean sdkCountdown = true;

    TTSplashAd(Context context) {
        view = Placeholder.view(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTNativeAd.INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
                // Posted: the app sets its listener and countdown choice right after adding the view.
                TTAdNative.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShow(v, TTNativeAd.INTERACTION_TYPE_LANDING_PAGE);
                        }
                        if (sdkCountdown) {
                            TTAdNative.MAIN.postDelayed(timeOver, DURATION);
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                TTAdNative.MAIN.removeCallbacks(timeOver);
            }
        });
    }

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    public View getSplashView() {
        return view;
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
