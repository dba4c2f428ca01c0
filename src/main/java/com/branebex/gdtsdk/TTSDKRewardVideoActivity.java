package com.branebex.gdtsdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.response.AdItem2;
import com.branebex.gdtsdk.response.BzyResponse;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daldevel.universe.server.AdError2;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.OmbSdkResponse;

/**
 * Plays the Pangle reward video of the "sdk_dgfly" ad (sdk_co "jrt-video"), reports fill, show
 * and click, and then opens the reward page with the ad of the reply's next action posid.
 */
public class TTSDKRewardVideoActivity extends BaseActivity {
    private AdItem2 adItem;
    private BzyResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        response = BzyResponse.fromJson(getIntent().getStringExtra("sdk_dgfly"));
        if (response == null || response.adList == null || response.adList.isEmpty()) {
            finish();
            return;
        }
        adItem = response.adList.get(0);
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(adItem.getSdkAppid())
                .useTextureView(true)
                .appName(getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(false)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
        TTAdSdk.init(this, config);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.getSdkPosId())
                .setSupportDeepLink(true)
                .setRewardName("金币")
                .setRewardAmount(1)
                .setUserID("")
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                EventReporter.getInstance().report(adItem.getSuccReport());
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        EventReporter.getInstance().report(adItem.getShowReport());
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        EventReporter.getInstance().report(adItem.getClickReport());
                    }

                    @Override
                    public void onAdClose() {
                        openReward();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        finish();
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showRewardVideoAd(TTSDKRewardVideoActivity.this);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * Requests the ad of the next action posid and hands its raw reply to the reward page.
     */
    private void openReward() {
        if (response.actions == null || response.actions.isEmpty()
                || TextUtils.isEmpty(response.actions.peek().posid)) {
            finish();
            return;
        }
        new AdListener().requestAd(response.actions.peek().posid, new AdListener.OmbAdCallback() {
            @Override
            public void onLoaded(OmbSdkResponse ombSdkResponse) {
                Intent intent = new Intent(getApplicationContext(), TTSDKReceiveRewardActivity.class);
                intent.putExtra("reward_bzy", ombSdkResponse.getExtra());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(AdError2 error) {
                finish();
            }

            @Override
            public void onError(String msg) {
                finish();
            }
        });
    }
}
