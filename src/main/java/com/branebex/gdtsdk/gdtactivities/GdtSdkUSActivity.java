/*
 * Full-screen activity that shows one native feed ad under a weather and calendar header, then
 * closes itself. onCreate inflates the layout, binds the views, parses the "sdk_dgfly" intent
 * extra into an AdConfig and a BzyResponse, and uses whichever is non-null (AdConfig checked
 * first) to fill the header and request one ad from NativeAD. The SDK answers through the
 * NativeAdListener callbacks: onADLoaded stores the ad in currentAdData, fills the texts, loads
 * the main image and wires click reporting, while the error and no-ad callbacks call finish. The
 * activity also closes on a horizontal swipe over the bottom container, on the close button, after
 * an ad click, and after the configured show duration.
 */
package com.branebex.gdtsdk.gdtactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.gdtsdk.BaseActivity;
import com.branebex.gdtsdk.R;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.model.AdConfig;
import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.util.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the NativeAD listener, so the load callbacks below run on this instance and
 * share its view and payload fields.
 */
public class GdtSdkUSActivity extends BaseActivity implements NativeAD.NativeAdListener {
    private static final String TAG = "AdLog";

    /**
     * Ad area that gets a click handler whenever an ad loads; a click reports, forwards to the SDK
     * and closes the activity.
     */
    private RelativeLayout adTopRightContainer;
    private LinearLayout topContainer;
    private RelativeLayout adContainer;
    private RelativeLayout bottomContainer;
    private ImageView adImageView;
    private TextView adDescText;
    private TextView adTitleText;
    private TextView weekText;
    private TextView lcdText;
    private TextView ncdText;
    private TextView timeText;
    private TextView weatherDescText;
    private TextView weatherTempText;
    private ImageView closeButton;
    /**
     * Position of the last ACTION_DOWN on the bottom container, compared with ACTION_UP to detect
     * a swipe.
     */
    private float touchDownX;
    private float touchDownY;
    private TextView adButtonText;
    /**
     * Set the first time onADStatusChanged sees status 4, so that branch's one-time step runs once
     * per activity instance.
     */
    private boolean downloadReported = false;
    private NativeAD nativeAD;
    /**
     * The single ad taken from the SDK result; the image listener, click handlers and
     * onADStatusChanged all read this field, which is only set in onADLoaded with a non-empty
     * list.
     */
    private NativeADDataRef currentAdData;
    /**
     * Parsed form of the intent extra; wherever the code chooses between the two payloads, a
     * non-null sdkPayload takes precedence over adResponse.
     */
    private AdConfig sdkPayload;
    /**
     * Second parse of the same extra, used only when sdkPayload is null; its first adList entry
     * supplies the ids, report lists, duration and image-click flag.
     */
    private BzyResponse adResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks views up; initViews runs before loadAd
        // because setTopViewData writes into those views, and initIntent must fill the payload
        // fields before loadAd reads them.
        setContentView(R.layout.activity_sdk_us);
        initViews();
        initIntent();
        loadAd();
    }

    /**
     * Fills the header, then asks NativeAD for one ad with the app and position ids from whichever
     * payload is set; results arrive later in onADLoaded, onNoAD or onADError. An adResponse with
     * a null or empty adList closes the activity instead of requesting.
     */
    private void loadAd() {
        setTopViewData();
        if (sdkPayload != null) {
            Log.e(TAG, "GdtSdkWifiActivity handlerDgflyData: 开始去load广点通sdk信息流广告, appId = " + sdkPayload.appId + ",postId = " + sdkPayload.posId);
            nativeAD = new NativeAD(this, sdkPayload.appId, sdkPayload.posId, this);
            nativeAD.loadAD(1);
        } else if (adResponse != null) {
            if (adResponse.adList == null || adResponse.adList.size() == 0) {
                Log.e(TAG, "GdtSdkUSActivity handlerDgflyData: 空的广告数据");
                finish();
            } else {
                Log.e(TAG, "GdtSdkWifiActivity handlerDgflyData: 开始去load广点通sdk信息流广告, appId = "
                        + adResponse.adList.get(0).getSdkAppid() + ",postId = " + adResponse.adList.get(0).getSdkPosId());
                nativeAD = new NativeAD(this, adResponse.adList.get(0).getSdkAppid(), adResponse.adList.get(0).getSdkPosId(), this);
                nativeAD.loadAD(1);
            }
        }
    }

    /**
     * Shows the header only when all five weather and calendar strings are non-empty; a single
     * null or empty value hides the whole top container. Both branches do the same work and differ
     * only in where the strings come from.
     */
    private void setTopViewData() {
        Log.e(TAG, "GdtSdkUSActivity setTopViewData: 先设置天气的信息");
        if (sdkPayload != null) {
            Log.e(TAG, "GdtSdkUSActivity setTopViewData: 2.0老的数据结构");
            String tem_now = sdkPayload.weather.temNow;
            String state_detailed = sdkPayload.weather.stateDetailed;
            String ncd = sdkPayload.calendar.ncd;
            String week = sdkPayload.calendar.week;
            String lcd = sdkPayload.calendar.lcd;

            // The current time is formatted as a date and a time separated by one space, so index
            // 1 of the split is HH:mm; at 14:05 timeText receives "14:05".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            String date = time.split(" ")[0];
            String time_now = time.split(" ")[1];

            Log.e(TAG, "GdtSdkUSActivity setTopViewData: tem_now = " + tem_now + ",state_detailed = " + state_detailed
                    + ",ncd = " + ncd + ",week = " + week + ",lcd = " + lcd);
            if (!TextUtils.isEmpty(tem_now) && !TextUtils.isEmpty(state_detailed) && !TextUtils.isEmpty(ncd) && !TextUtils.isEmpty(week) && !TextUtils.isEmpty(lcd)) {
                // The Celsius sign is appended to the raw value, so "23" is shown as "23℃".
                weatherTempText.setText(tem_now + "℃");
                weatherDescText.setText(state_detailed);
                timeText.setText(time_now);
                ncdText.setText(ncd);
                weekText.setText(week);
                lcdText.setText(lcd);
                topContainer.setVisibility(View.VISIBLE);
            } else {
                Log.e(TAG, "RichPPUSModeView setTopViewData: weather或是calender有一个为空就不显示头布局");
                topContainer.setVisibility(View.GONE);
            }
        } else if (adResponse != null) {
            Log.e(TAG, "GdtSdkUSActivity setTopViewData: 3.0数据结构");
            // Same five values read through BzyResponse getters; the next date fills ncdText and
            // the last date fills lcdText.
            String tem_now = adResponse.weather.getTempNow();
            String state_detailed = adResponse.weather.getStateDetailed();
            String ncd = adResponse.calendarAlarm.getNextDate();
            String week = adResponse.calendarAlarm.getWeek();
            String lcd = adResponse.calendarAlarm.getLastDate();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            String date = time.split(" ")[0];
            String time_now = time.split(" ")[1];

            Log.e(TAG, "GdtSdkUSActivity setTopViewData: tem_now = " + tem_now + ",state_detailed = " + state_detailed
                    + ",ncd = " + ncd + ",week = " + week + ",lcd = " + lcd);
            if (!TextUtils.isEmpty(tem_now) && !TextUtils.isEmpty(state_detailed) && !TextUtils.isEmpty(ncd) && !TextUtils.isEmpty(week) && !TextUtils.isEmpty(lcd)) {
                weatherTempText.setText(tem_now + "℃");
                weatherDescText.setText(state_detailed);
                timeText.setText(time_now);
                ncdText.setText(ncd);
                weekText.setText(week);
                lcdText.setText(lcd);
                topContainer.setVisibility(View.VISIBLE);
            } else {
                Log.e(TAG, "RichPPUSModeView setTopViewData: weather或是calender有一个为空就不显示头布局");
                topContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs both parsers on the same "sdk_dgfly" string and keeps both results; the activity closes
     * only when neither parser produced an object.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e(TAG, "GdtSdkWifiActivity initIntent: intent传递为空");
            finish();
        }
        String dgfly = intent.getStringExtra("sdk_dgfly");
        sdkPayload = AdConfig.parse(dgfly);
        adResponse = BzyResponse.fromJson(dgfly);
        if (sdkPayload == null && adResponse == null) {
            Log.e(TAG, "GdtSdkWifiActivity initIntent: Dgfly解析出错");
            finish();
        }
    }

    /**
     * Looks up every view from activity_sdk_us and installs the two close gestures; the
     * ad-specific click handlers are added later in onADLoaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        closeButton = findViewById(R.id.sdk_us_delete_iv);
        weatherTempText = findViewById(R.id.sdk_us_weather_tmp);
        weatherDescText = findViewById(R.id.sdk_us_weather_desc);
        timeText = findViewById(R.id.sdk_us_time);
        ncdText = findViewById(R.id.sdk_us_ncd);
        lcdText = findViewById(R.id.sdk_us_lcd);
        weekText = findViewById(R.id.sdk_us_week);
        adTitleText = findViewById(R.id.sdk_us_main_ad_title);
        adDescText = findViewById(R.id.sdk_us_main_ad_desc);
        adButtonText = findViewById(R.id.sdk_us_feed_button_tv);
        adImageView = findViewById(R.id.sdk_us_main_ad_img);

        bottomContainer = findViewById(R.id.sdk_us_bottom_container);
        adContainer = findViewById(R.id.sdk_us_main_ad_container);
        topContainer = findViewById(R.id.sdk_us_top_container);
        adTopRightContainer = findViewById(R.id.sdk_us_main_ad_top_right_container);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A touch listener rather than a click listener, so the horizontal distance between press
        // and release can be measured.
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float upX = event.getX();
                    float upY = event.getY();
                    // Only horizontal travel counts: down at x=100 and up at x=160 gives 60, which
                    // exceeds 50 and closes; up at x=140 gives 40 and the activity stays. The
                    // vertical position is recorded but never compared.
                    float tempX = Math.abs(upX - touchDownX);
                    Log.e(TAG, "RichPPUSModeView onTouch: tempX = " + tempX);
                    if (tempX > 50) {
                        Log.e(TAG, "RichPPUSModeView onTouch: 说明手势滑动了");
                        finish();
                    }
                }
                // Returning true for ACTION_DOWN is what makes this view receive the matching
                // ACTION_UP.
                return true;
            }
        });
    }

    /**
     * Reports the fill and shows the texts, but makes the ad container visible only once the main
     * image has loaded. Exposure, the show report and the timed close all wait for that image
     * callback, while the click handlers are attached right away.
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        if (list != null && list.size() > 0) {
            // Only the first ad is used; loadAD(1) requested a single one.
            currentAdData = list.get(0);
            Log.e(TAG, "GdtSdkWifiActivity onADLoaded: 广点通原生信息流广告填充成功");
            if (sdkPayload != null) {
                //获取广告成功,上报广告填充成功
                EventReporter.getInstance().report(sdkPayload.successReports);
            } else if (adResponse != null) {
                Log.e(TAG, "GdtSdkUSActivity onADLoaded: 3.0填充成功的上报");
                // For the 3.0 response the fill report list comes from the first adList entry, the
                // same entry whose ids were used for the request.
                EventReporter.getInstance().report(adResponse.adList.get(0).getSuccReport());
            }
            String logImgUrl = currentAdData.getIconUrl();
            String mainImgUrl = currentAdData.getImgUrl();
            String title = currentAdData.getTitle();
            String desc = currentAdData.getDesc();
            Log.e(TAG, "GdtTestActivity onADLoaded: logoImgUrl = " + logImgUrl + ", mainImgUrl = " + mainImgUrl + ",标题 = " + title + ",描述= " + desc);
            adDescText.setText(desc);
            // Label depends on whether the ad is an app: install text for apps, open text
            // otherwise.
            if (currentAdData.isAPP()) {
                adButtonText.setText("安装");
            } else {
                adButtonText.setText("打开");
            }
            adTitleText.setText(title);
            // defaultOptions comes from BaseActivity; the listener decides whether the activity
            // lives on, since a failed main image closes it.
            ImageLoader.getInstance().displayImage(mainImgUrl, adImageView, defaultOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    adContainer.setVisibility(View.VISIBLE);
                    adjustAdImageLayout();
                    // Exposure is reported with the now-visible container, after the resize so the
                    // container already has its final layout.
                    currentAdData.onExposured(adContainer);
                    if (sdkPayload != null) {
                        //上报展示,并按展示时长定时关闭activity
                        EventReporter.getInstance().report(sdkPayload.startReports);
                        // Closes the activity showDuration milliseconds after the image appeared.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, sdkPayload.showDuration);
                    } else if (adResponse != null) {
                        // Show report and duration come from the first adList entry, mirroring the
                        // AdConfig branch.
                        EventReporter.getInstance().report(adResponse.adList.get(0).getShowReport());
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, adResponse.adList.get(0).getDuration());
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    //主图加载失败,自己关闭自己
                    finish();
                }
            });
            if (sdkPayload != null) {
                // bbArea decides whether the large image is clickable; the top-right container
                // gets a handler either way.
                if (sdkPayload.bbArea) {
                    Log.e(TAG, "GdtSdkWifiActivity onADLoaded: 表示大图可点击");
                    adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.getInstance().report(sdkPayload.clickReports);
                            // The report, the SDK click and finish run in that order, so the click
                            // reaches the SDK before the activity closes.
                            currentAdData.onClicked(v);
                            finish();
                        }
                    });
                }
                adTopRightContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "GdtSdkWifiActivity onClick: 点击了底部按钮");
                        EventReporter.getInstance().report(sdkPayload.clickReports);
                        currentAdData.onClicked(v);
                        finish();
                    }
                });
            } else if (adResponse != null) {
                if (adResponse.adList.get(0).getBbArea()) {
                    Log.e(TAG, "GdtSdkWifiActivity onADLoaded: 表示大图可点击");
                    adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.getInstance().report(adResponse.adList.get(0).getClickReport());
                            currentAdData.onClicked(v);
                            finish();
                        }
                    });
                }
                adTopRightContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "GdtSdkWifiActivity onClick: 点击了底部按钮");
                        EventReporter.getInstance().report(adResponse.adList.get(0).getClickReport());
                        currentAdData.onClicked(v);
                        finish();
                    }
                });
            }
        } else {
            Log.e(TAG, "GdtSdkWifiActivity onADLoaded: 请求到的广告数据为空");
            finish();
        }
    }


    //调整大图的尺寸
    private void adjustAdImageLayout() {
        // Sizes the image to the full screen width and a height of 0.56 times the width minus a
        // 12dp margin. With a 1080-pixel screen and a 36-pixel margin the height is (1080 - 36) *
        // 0.56 = 584.64, truncated to 584. FIT_XY then stretches the bitmap to exactly that box.
        int reductNum = DisplayUtils.dp2px(appContext, 12.0F);
        int adImgWidth = DisplayUtils.getScreenSize(appContext)[0];
        int adImgHeight = (int) ((adImgWidth - reductNum) * 0.56);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adImgWidth, adImgHeight);
        adImageView.setLayoutParams(layoutParams);
        adImageView.setAdjustViewBounds(true);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Reads the status from currentAdData rather than from the parameter. Every branch only logs,
     * except status 4, which also sets downloadReported the first time it is seen.
     */
    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        Log.e(TAG, "GdtTestActivity onADStatusChanged: 设置按钮的文字");
        if (currentAdData.getAPPStatus() == 0) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 此时按钮设置:点击下载");
        } else if (currentAdData.getAPPStatus() == 1) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击启动");
        } else if (currentAdData.getAPPStatus() == 2) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击更新");
        } else if (currentAdData.getAPPStatus() == 4) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 下载中：" + currentAdData.getProgress() + "%");
            // The flag makes this block run once per activity even if the status-4 callback
            // repeats as progress changes.
            if (!downloadReported) {
                Log.e(TAG, "GdtSdkWifiActivity onADStatusChanged: 点击下载的上报");
                downloadReported = true;
            }
        } else if (currentAdData.getAPPStatus() == 8) {
            Log.e(TAG, "GdtSdkActivity onADStatusChanged: 此时按钮设置：下载完成");
            Log.e(TAG, "GdtSdkWifiActivity onADStatusChanged: 下载完成dc的上报");
        }
    }

    /**
     * An error on the loaded ad closes the activity, just as onNoAD does below.
     */
    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        Log.e(TAG, "GdtTestActivity onADError: code = " + adError.getErrorCode() + ",msg = " + adError.getErrorMsg());
        //广告加载失败
        finish();
    }

    /**
     * Called when the request returns no ad; logs the SDK error code and message and closes the
     * activity.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, "GdtTestActivity onADError: code = " + adError.getErrorCode() + ",msg = " + adError.getErrorMsg());

        //广告加载失败
        finish();
    }
}
