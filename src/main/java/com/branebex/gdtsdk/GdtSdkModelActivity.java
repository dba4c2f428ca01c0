package com.branebex.gdtsdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.util.CountdownTimer;
import com.branebex.gdtsdk.model.AdConfig;
import com.branebex.gdtsdk.response.AdItem2;
import com.branebex.gdtsdk.response.BzyResponse;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Full-screen host for one native express ad. The SDK_DGFLY payload is parsed as AdConfig and as
 * BzyResponse. The company suffix chooses between the banner/feed container and the splash
 * container. The activity finishes on no ad, render failure, click, close, skip, or when the
 * display duration runs out.
 */
public class GdtSdkModelActivity extends AppCompatActivity implements CountdownTimer.CountdownListener, NativeExpressAD.NativeExpressADListener {

    /**
     * Intent extra key for the ad payload string.
     */
    public static final String SDK_DGFLY = "sdk_dgfly";

    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private RelativeLayout splashContainer;
    private RelativeLayout bannerContainer;
    private FrameLayout splashFrame;
    private FrameLayout bannerFrame;
    private TextView skipView;
    private ImageView closeImage;

    private BzyResponse adResponseV3;
    private AdItem2 adItemV3;
    private AdConfig adDataV2;

    private NativeExpressAD nativeExpressAd;
    private NativeExpressADView nativeAdView;

    private CountdownTimer skipTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gdt_sdk_model);
        EventReporter.getInstance().init(getApplicationContext());

        bindViews();
        // nativeAdView is still null on a new instance, so this has no effect here.
        destroyAdView();


        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        String sdkData = intent.getStringExtra(SDK_DGFLY);
        // Both parsers get the same string, and either may return null.
        adDataV2 = AdConfig.parse(sdkData);
        adResponseV3 = BzyResponse.fromJson(sdkData);

        // Finishes only when neither format parsed.
        if (null == adDataV2 && null == adResponseV3) {
            Log.e("mkim", "GdtSdkModelActivity onCreate: sdkResponse == null" );
            finish();
            return ;
        }
        handleAdData();

    }



    /**
     * Both containers start hidden and empty. handleAdData makes exactly one of them visible.
     */
    private void bindViews() {
        splashContainer = (RelativeLayout) findViewById(R.id.gdt_sdk_model_splash_container);
        splashFrame = (FrameLayout) findViewById(R.id.gdt_sdk_model_splash_fl);
        skipView = (TextView) findViewById(R.id.gdt_sdk_model_skip_view);
        splashContainer.setVisibility(View.GONE);
        splashFrame.removeAllViews();

        bannerContainer = (RelativeLayout) findViewById(R.id.gdt_sdk_model_banner_or_xx_container);
        bannerFrame = (FrameLayout) findViewById(R.id.gdt_sdk_model_banner_or_xx_fl);
        closeImage = (ImageView) findViewById(R.id.gdt_sdk_delete_img);
        bannerContainer.setVisibility(View.GONE);
        bannerFrame.removeAllViews();


        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelled before finish so that no further tick updates the text.
                if (null != skipTimer) {
                    skipTimer.cancel();
                }

                Log.e("mkim", "GdtSdkModelActivity onClick: 点击了跳过" );

                finish();

            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("mkim", "GdtSdkModelActivity onClick: 点击了关闭" );

                finish();

            }
        });


    }

    private void handleAdData() {
        // AdConfig takes precedence. BzyResponse is used only when AdConfig is null, even if both
        // parsed.
        if (adDataV2 != null) {
            Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 2.0的数据结构" );

            // Suffix match, so company names with a prefix still qualify. company must be non-null
            // here.
            if (adDataV2.company.endsWith("gdt-banner_model") || adDataV2.company.endsWith("gdt-xx_model")) {

                Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 是广点通原生模板banner广告,或者是信息流的原生模板广告" );


                nativeExpressAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adDataV2.appId, adDataV2.posId, GdtSdkModelActivity.this);


                bannerContainer.setVisibility(View.VISIBLE);
                splashContainer.setVisibility(View.GONE);


            } else if (adDataV2.company.endsWith("gdt-splash_model")) {

                Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 是广点通原生模板splash广告" );

                nativeExpressAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.FULL_WIDTH), adDataV2.appId, adDataV2.posId, GdtSdkModelActivity.this);



                bannerContainer.setVisibility(View.GONE);
                splashContainer.setVisibility(View.VISIBLE);


            } else {
                Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 类型出错" );
                finish();
                return;
            }

            Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 开始load广告" );

            // Requests a single ad, and onADLoaded uses only the first view.
            nativeExpressAd.loadAD(1);

        } else if (adResponseV3 != null){

            Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 3.0的数据结构" );

            // Only the first entry of adList is ever shown.
            if (null == adResponseV3.adList || adResponseV3.adList.size() == 0) {
                Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 空的广告数据" );
                finish();
                return ;
            }

            adItemV3 = adResponseV3.adList.get(0);


            if (adItemV3.getSdkCo().endsWith("gdt-banner_model") || adItemV3.getSdkCo().endsWith("gdt-xx_model")) {

                Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 是广点通原生模板banner广告,或者是信息流的原生模板广告" );


                nativeExpressAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adItemV3.getSdkAppid(), adItemV3.getSdkPosId(), GdtSdkModelActivity.this);


                bannerContainer.setVisibility(View.VISIBLE);
                splashContainer.setVisibility(View.GONE);


            } else if (adItemV3.getSdkCo().endsWith("gdt-splash_model")) {

                Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 是广点通原生模板splash广告" );

                nativeExpressAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.FULL_WIDTH), adItemV3.getSdkAppid(), adItemV3.getSdkPosId(), GdtSdkModelActivity.this);



                bannerContainer.setVisibility(View.GONE);
                splashContainer.setVisibility(View.VISIBLE);


            } else {
                Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 类型出错" );
                finish();
                return;
            }

            Log.e("mkim", "GdtSdkModelActivity handlerDgflyData: 开始load广告" );

            nativeExpressAd.loadAD(1);

        }

    }


    /**
     * Releases the current ad view. It is called before a replacement and on destroy.
     */
    private void destroyAdView() {
        if (null != nativeAdView) {
            nativeAdView.destroy();
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.e("mkim", "GdtSdkModelActivity onADLoaded: 原生模板广告请求成功: List,size = " + list.size() );
        // A null or empty result is handled like no ad.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        // Releases any earlier view before the new one replaces it.
        destroyAdView();

        nativeAdView = list.get(0);

        if (adDataV2 != null) {
            // Fill reports go out before rendering, so a later onRenderFail still counts as
            // filled.
            EventReporter.getInstance().report(adDataV2.successReports);
            if (adDataV2.company.endsWith("gdt-banner_model") || adDataV2.company.endsWith("gdt-xx_model")) {
                Log.e("mkim", "GdtSdkModelActivity onADLoaded: banner——xx——addview" );
                bannerFrame.addView(nativeAdView);
            } else if (adDataV2.company.endsWith("gdt-splash_model")) {
                Log.e("mkim", "GdtSdkModelActivity onADLoaded: splash--addView" );
                splashFrame.addView(nativeAdView);
            }

            // Called after addView. The outcome arrives in onRenderSuccess or onRenderFail.
            nativeAdView.render();


        } else if (adItemV3 != null) {

            Log.e("mkim", "GdtSdkModelActivity onADLoaded: 3.0填充成功的上报" );

            EventReporter.getInstance().report(adItemV3.getSuccReport());

            if (adItemV3.getSdkCo().endsWith("gdt-banner_model") || adItemV3.getSdkCo().endsWith("gdt-xx_model")) {
                Log.e("mkim", "GdtSdkModelActivity onADLoaded: banner——xx——addview" );
                bannerFrame.addView(nativeAdView);
            } else if (adItemV3.getSdkCo().endsWith("gdt-splash_model")) {
                Log.e("mkim", "GdtSdkModelActivity onADLoaded: splash--addView" );
                splashFrame.addView(nativeAdView);
            }

            nativeAdView.render();
        }



    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.e("mkim", "GdtSdkModelActivity onRenderFail: " );
        finish();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.e("mkim", "GdtSdkModelActivity onRenderSuccess: " );
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.e("mkim", "GdtSdkModelActivity onADExposure: " );

        if (adDataV2 != null) {
            EventReporter.getInstance().report(adDataV2.startReports);

            // Exact comparison, unlike the endsWith checks in handleAdData. Only the bare name
            // shows the close button, and a prefixed name gets neither the close button nor the
            // skip countdown.
            if ("gdt-xx_model".equals(adDataV2.company)) {
                Log.e("mkim", "GdtSdkModelActivity onADExposure: 信息流的广告要把关闭按钮显示出来" );
                closeImage.setVisibility(View.VISIBLE);


            }
            if ("gdt-splash_model".equals(adDataV2.company)) {
                Log.e("mkim", "GdtSdkModelActivity onADExposure: 开屏广告要显示点击跳过按钮" );
                skipView.setVisibility(View.VISIBLE);

                // The same duration drives the countdown text and the auto-finish below.
                // postDelayed reads it as milliseconds.
                skipTimer = new CountdownTimer(adDataV2.showDuration, 1000);
                skipTimer.setCountdownListener(GdtSdkModelActivity.this);
                skipTimer.start();
            }
            // Auto-finish applies to every ad type, not only splash. onDestroy removes the pending
            // callback.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, adDataV2.showDuration);
        } else if (adItemV3 != null) {
            EventReporter.getInstance().report(adItemV3.getShowReport());

            if ("gdt-xx_model".equals(adItemV3.getSdkCo())) {
                Log.e("mkim", "GdtSdkModelActivity onADExposure: 信息流的广告要把关闭按钮显示出来" );
                closeImage.setVisibility(View.VISIBLE);


            }
            if ("gdt-splash_model".equals(adItemV3.getSdkCo())) {
                Log.e("mkim", "GdtSdkModelActivity onADExposure: 开屏广告要显示点击跳过按钮" );
                skipView.setVisibility(View.VISIBLE);

                skipTimer = new CountdownTimer(adItemV3.getDuration(), 1000);
                skipTimer.setCountdownListener(GdtSdkModelActivity.this);
                skipTimer.start();
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, adItemV3.getDuration());
        }

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.e("mkim", "GdtSdkModelActivity onADClicked: " );

        if (adDataV2 != null) {
            // Click reports go out, then the activity closes at once. The overlay and
            // leave-application callbacks only log.
            EventReporter.getInstance().report(adDataV2.clickReports);
        } else if (adItemV3 != null) {
            EventReporter.getInstance().report(adItemV3.getClickReport());
        }
        finish();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.e("mkim", "GdtSdkModelActivity onADClosed: " );
        finish();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.e("mkim", "GdtSdkModelActivity onADLeftApplication: " );
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.e("mkim", "GdtSdkModelActivity onADOpenOverlay: " );
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.e("mkim", "GdtSdkModelActivity onADCloseOverlay: " );
    }

    @Override
    public void onNoAD(AdError error) {
        Log.e("mkim", "GdtSdkModelActivity onNoAD: code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg() );

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e("mkim", "GdtSdkModelActivity onDestroy: " );

        destroyAdView();
        // Removes the pending auto-finish so that it cannot run after destroy.
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (null != skipTimer) {
            skipTimer.cancel();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms shows "4" and the final second shows "0".
        skipView.setText(String.format("点击跳过 %d", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        finish();
    }
}
