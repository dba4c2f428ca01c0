/*
 * Shows a full-screen ad popup for a battery plug-in or unplug event, filled with one native feed
 * ad that the ad SDK loads from a JSON config passed in the launching Intent. onCreate binds the
 * views and registers a battery-change receiver that calls back into setPower and setBatteryTime.
 * It then parses the JSON as either an AdConfig or a BzyResponse, picks a template from it and
 * starts the ad load. When the ad arrives, onADLoaded fills the text, loads the main image, sends
 * success, show and click reports through EventReporter, and schedules its own finish. An empty ad
 * list, an empty load result, an SDK error or an image failure ends the activity.
 */
package com.branebex.gdtsdk.gdtactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.gdtsdk.BaseActivity;
import com.branebex.gdtsdk.R;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.model.AdConfig;
import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.util.DisplayUtils;
import com.branebex.gdtsdk.receiver.BatteryReceiver;
import com.branebex.gdtsdk.receiver.BatteryListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/*
 * 接收Intent传来的广告数据，显示插电拔电弹窗广告
 * */

public class GdtSdkInOutActivity extends BaseActivity implements BatteryListener, NativeAD.NativeAdListener {
    /**
     * Parsed from the same Intent JSON as dgflyDataV3; when both are non-null, this one wins in
     * every branch below.
     */
    private AdConfig dgflyDataV2; //数据
    /**
     * Used only when dgflyDataV2 is null, and all of its reads go through the first entry of
     * adList.
     */
    private BzyResponse dgflyDataV3; //数据
    private ImageView deleteIv;
    private TextView adTitle;
    private TextView adDesc;
    private TextView feedButton;
    private ImageView mainAdImg;
    private RelativeLayout mainAdContainer;
    private RelativeLayout topLeftContainer;
    private TextView timeText;
    private TextView calendarText;
    private RelativeLayout topCenterTopContainer;
    private TextView powerText1;
    private RelativeLayout topCenterBottomContainer;
    private TextView powerText2;
    private TextView powerText3;
    private RelativeLayout bottomContainer; //底部滑动的容器
    private RelativeLayout mainAdTopRightContainer;
    private TextView powerText;
    /**
     * Position of the last ACTION_DOWN on bottomContainer, compared on ACTION_UP to detect a
     * swipe.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Registered on appContext in onCreate and unregistered in onDestroy on the same context.
     */
    private BatteryReceiver batteryReceiver;

    //广点通sdk所需
    private NativeAD nativeAd; //请求广点通原生信息流广告的类（广点通sdk）。
    private NativeADDataRef adDataRef; //填充成功的原生广点通广告。
    /**
     * Guards the status-4 branch in onADStatusChanged so its inner block runs once per activity.
     */
    private boolean hasReportedDownload = false; //是否已经统计过下载了

    /**
     * The order matters: views must exist before the receiver can update them and before
     * handleDgflyData touches them, and initIntent must fill both config fields before
     * handleDgflyData reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_inout);
        initViews();
        registerBatteryReceiver();
        initIntent();
        handleDgflyData();
    }

    /**
     * 处理Dgfly的数据
     * */
    private void handleDgflyData() {
        // The clock text is set once here, and this class does not refresh it while the popup
        // stays open.
        showDateTime();
        if (dgflyDataV2 != null) {
            Log.e("sdklog", "GdtSdkInOutActivity handlerDgflyData: 是2.0的逻辑");
            // A showType of "in" shows powerText, the field that setBatteryTime writes, and hides
            // the two unplug fields; any other value keeps the layout's default visibility.
            if ("in".equals(dgflyDataV2.showType)) {
                Log.e("sdklog", "GdtSdkInOutActivity initViews: 表示是插电模板");
                powerText.setVisibility(View.VISIBLE);
                powerText2.setVisibility(View.GONE);
                powerText3.setVisibility(View.GONE);
            } else if ("out".equals(dgflyDataV2.showType)) {
                Log.e("sdklog", "GdtSdkInOutActivity initViews: 表示是拔电模板");
                powerText.setVisibility(View.GONE);
                powerText2.setVisibility(View.VISIBLE);
                powerText3.setVisibility(View.VISIBLE);
            }
            Log.e("sdklog", "GdtSdkWifiActivity handlerDgflyData: 开始去load广点通sdk信息流广告, appId = " + dgflyDataV2.appId + ",postId = " + dgflyDataV2.posId);
            // Requests one ad with the config's appId and posId; results come back on this
            // activity's NativeAdListener methods.
            nativeAd = new NativeAD(this, dgflyDataV2.appId, dgflyDataV2.posId, this);
            nativeAd.loadAD(1);
        } else if (dgflyDataV3 != null) {
            Log.e("sdklog", "GdtSdkInOutActivity handlerDgflyData: 是3.0的逻辑");
            // An empty ad list ends the activity here, since every later step reads adList.get(0).
            if (dgflyDataV3.adList == null || dgflyDataV3.adList.size() == 0) {
                Log.e("sdklog", "GdtSdkInOutActivity handlerDgflyData: 空的广告类型");
                finish();
                return;
            }

            // ysId picks the template the same way showType does for AdConfig, and unmatched ids
            // keep the layout defaults.
            if ("YS0011".equals(dgflyDataV3.ysId)) {
                Log.e("sdklog", "GdtSdkInOutActivity initViews: 表示是插电模板");
                powerText.setVisibility(View.VISIBLE);
                powerText2.setVisibility(View.GONE);
                powerText3.setVisibility(View.GONE);
            } else if ("YS0012".equals(dgflyDataV3.ysId)) {
                Log.e("sdklog", "GdtSdkInOutActivity initViews: 表示是拔电模板");
                powerText.setVisibility(View.GONE);
                powerText2.setVisibility(View.VISIBLE);
                powerText3.setVisibility(View.VISIBLE);
            }
            Log.e("sdklog", "GdtSdkWifiActivity handlerDgflyData: 开始去load广点通sdk信息流广告, appId = " + dgflyDataV3.adList.get(0).getSdkAppid() + ",postId = " + dgflyDataV3.adList.get(0).getSdkPosId());
            nativeAd = new NativeAD(this, dgflyDataV3.adList.get(0).getSdkAppid(), dgflyDataV3.adList.get(0).getSdkPosId(), this);
            nativeAd.loadAD(1);
        }
    }

    /**
     * 设置时间和日期
     * */
    private void showDateTime() {
        // Formats the current time as "yyyy-MM-dd HH:mm" and splits it on the single space, so the
        // first part goes to calendarText and the HH:mm part goes to timeText.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String currentTime = sdf.format(new Date(System.currentTimeMillis()));
        String date = currentTime.split(" ")[0];
        String time = currentTime.split(" ")[1];
        timeText.setText(time);
        calendarText.setText(date);
    }

    /**
     * 初始化Intent参数
     * */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e("sdklog", "GdtSdkWifiActivity initIntent: intent传递为空");
            finish();
        }
        // The same "sdk_dgfly" string is given to both parsers, and whichever returns non-null
        // decides the flow in handleDgflyData.
        String adJson = intent.getStringExtra("sdk_dgfly");
        dgflyDataV2 = AdConfig.parse(adJson);
        dgflyDataV3 = BzyResponse.fromJson(adJson);
        if (dgflyDataV2 == null && dgflyDataV3 == null) {
            Log.e("sdklog", "GdtSdkWifiActivity initIntent: Dgfly解析出错");
            finish();
        }
    }

    /**
     * 注册电池状态改变的的监听
     * */
    private void registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver can get the last battery
        // state right after registering, not only on later changes.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); // 电池状态改变的广播
        batteryReceiver = new BatteryReceiver(this);  // 新建BroadcastReceiver
        appContext.registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * 初始化界面
     * */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        deleteIv = (ImageView) findViewById(R.id.sdk_inout_delete_iv);
        adTitle = (TextView) findViewById(R.id.sdk_inout_main_ad_title);
        adDesc = (TextView) findViewById(R.id.sdk_inout_main_ad_desc);
        feedButton = (TextView) findViewById(R.id.sdk_inout_feed_button_tv);
        mainAdImg = (ImageView) findViewById(R.id.sdk_inout_main_ad_img);
        mainAdContainer = (RelativeLayout) findViewById(R.id.sdk_inout_main_ad_container);
        topLeftContainer = (RelativeLayout) findViewById(R.id.sdk_inout_top_left_container);
        timeText = (TextView) findViewById(R.id.sdk_inout_top_left_time);
        calendarText = (TextView) findViewById(R.id.sdk_inout_top_left_calender);
        topCenterTopContainer = (RelativeLayout) findViewById(R.id.sdk_inout_top_center_top_container);
        powerText1 = (TextView) findViewById(R.id.sdk_inout_dianliang_tv1); //顶部电量表示
        topCenterBottomContainer = (RelativeLayout) findViewById(R.id.sdk_inout_top_center_bottom_container);
        powerText = (TextView) findViewById(R.id.sdk_inout_dianliang_tv); //插电模板显示时间的textview
        powerText2 = (TextView) findViewById(R.id.sdk_inout_dianliang_tv2); //拔电模板显示时间的textview
        powerText3 = (TextView) findViewById(R.id.sdk_inout_dianliang_tv3); //拔电模板显示剩余时间的textview
        bottomContainer = (RelativeLayout) findViewById(R.id.sdk_inout_bottom_container); //完整的底部布局
        mainAdTopRightContainer = (RelativeLayout) findViewById(R.id.sdk_inout_main_ad_top_right_container); //查看详情的高亮背景

        // Swipe to dismiss on the bottom area: ACTION_DOWN stores the start point, and ACTION_UP
        // closes the popup when the horizontal travel exceeds 50 pixels. For example, down at
        // x=100 and up at x=170 gives 70 and finishes, while up at x=130 gives 30 and keeps the
        // popup open.
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float touchUpX = event.getX();
                    float touchUpY = event.getY();
                    float tempX = Math.abs(touchUpX - touchDownX);
                    Log.e("sdklog", "RichPPUSModeView onTouch: tempX = " + tempX);
                    if (tempX > 50) {
                        Log.e("sdklog", "RichPPUSModeView onTouch: 说明手势滑动了");
                        finish();
                        return true;
                    }
                }
                // Returning true for every event, ACTION_DOWN included, keeps the gesture on this
                // view, so the matching ACTION_UP is delivered here.
                return true;
            }
        });
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Called by BatteryReceiver with a percentage. Shows the number, picks a battery background
     * rounded down to a multiple of 10, and sets an estimated remaining-time text on powerText3.
     */
    @Override
    public void setPower(int power) {
        if (powerText1 != null) {
            powerText1.setText(power + "%");
        }
        int p;
        // Values above 10 round down to the tens, so 57 gives 50 and 100 gives 100; 10 and below,
        // 0 included, map to 10 so the lowest image is used.
        if (power > 10) {
            p = (power / 10) * 10;
        } else {
            p = 10;
        }
        Log.e("sdklog", "RichPPINOrOutModeView setPower: 此时的电量是power = " + power);
        Log.e("sdklog", "RichPPINOrOutModeView setPower: 换算出来的p = " + p);
        // Only a p from 10 to 100 has a drawable; a power above 109 gives a p of 110 or more and
        // leaves the background unchanged.
        if (topCenterTopContainer != null) {
            if (p == 10) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang10);
            } else if (p == 20) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang20);
            } else if (p == 30) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang30);
            } else if (p == 40) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang40);
            } else if (p == 50) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang50);
            } else if (p == 60) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang60);
            } else if (p == 70) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang70);
            } else if (p == 80) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang80);
            } else if (p == 90) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang90);
            } else if (p == 100) {
                topCenterTopContainer.setBackgroundResource(R.drawable.rich_dianliang100);
            }
        }
        if (powerText3 != null) {
            // Estimate buckets: 20 and below asks the user to charge, 21–40 shows one hour, 41–70
            // two, 71–90 three and 91–100 four, so 57 shows two hours. Values above 100 leave the
            // text unchanged.
            if (power <= 20) {
                powerText3.setText("请尽快充电");
            } else if (power > 20 && power <= 40) {
                powerText3.setText("1小时~");
            } else if (power > 40 && power <= 70) {
                powerText3.setText("2小时~");
            } else if (power > 70 && power <= 90) {
                powerText3.setText("3小时~");
            } else if (power > 90 && power <= 100) {
                powerText3.setText("4小时~");
            }
        }
    }

    /**
     * Writes the receiver's time string only while powerText is visible, which handleDgflyData
     * arranges for the plug-in template.
     */
    @Override
    public void setBatteryTime(String time) {
        if (powerText == null || powerText.getVisibility() != View.VISIBLE) return;
        powerText.setText(time);
    }

    public void setDayTime() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on appContext, the same context used for registration; unregistering from a
        // different context would throw IllegalArgumentException.
        if (batteryReceiver != null) {
            appContext.unregisterReceiver(batteryReceiver);
        }
    }

    //------------------------------- 填充广点通原生信息流广告----star---------------------------------------------

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // A null or empty result closes the popup, since there is nothing to show.
        if (list == null || list.size() <= 0) {
            Log.e("sdklog", "GdtSdkWifiActivity onADLoaded: 请求到的广告数据为空");
            finish();
            return;
        }

        // Only the first returned ad is used, matching the loadAD(1) request.
        adDataRef = list.get(0);
        Log.e("sdklog", "GdtSdkWifiActivity onADLoaded: 广点通原生信息流广告填充成功");

        // Success is reported once per load, before the image is fetched; the show report waits
        // until the image has been displayed.
        if (dgflyDataV2 != null) {
            Log.e("sdklog", "GdtSdkInOutActivity onADLoaded: 用2.0的上报");
            EventReporter.getInstance().report(dgflyDataV2.successReports);
        } else if (dgflyDataV3 != null) {
            Log.e("sdklog", "GdtSdkInOutActivity onADLoaded: 3.0填充成功的上报");
            EventReporter.getInstance().report(dgflyDataV3.adList.get(0).getSuccReport());
        }

        String logoImgUrl = adDataRef.getIconUrl();
        String mainImgUrl = adDataRef.getImgUrl();
        String ad_title = adDataRef.getTitle();
        String ad_desc = adDataRef.getDesc();
        Log.e("sdklog", "GdtTestActivity onADLoaded: logoImgUrl = " + logoImgUrl + ", mainImgUrl = " + mainImgUrl + ",标题 = " + ad_title + ",描述= " + ad_desc);
        adDesc.setText(ad_desc);
        // isAPP chooses the button text, install for app ads and open for others.
        if (adDataRef.isAPP()) {
            feedButton.setText("安装");
        } else {
            feedButton.setText("打开");
        }
        adTitle.setText(ad_title);
        // The container is made visible and the exposure is recorded only after the main image
        // loads. A failed image load closes the popup without a show report.
        ImageLoader.getInstance().displayImage(mainImgUrl, mainAdImg, defaultOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mainAdContainer.setVisibility(View.VISIBLE);
                adjustImageLayout();
                // Exposure is recorded against mainAdContainer after it has been made visible and
                // resized.
                adDataRef.onExposured(mainAdContainer);

                if (dgflyDataV2 != null) {
                    EventReporter.getInstance().report(dgflyDataV2.startReports);
                    // The popup closes itself after showDuration milliseconds, the unit that
                    // postDelayed uses; a click, swipe or the delete icon can close it earlier.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, dgflyDataV2.showDuration);
                } else if (dgflyDataV3 != null) {
                    EventReporter.getInstance().report(dgflyDataV3.adList.get(0).getShowReport());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, dgflyDataV3.adList.get(0).getDuration());
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                finish();
            }
        });

        // The main image is clickable only when the config's bbArea flag is set; otherwise clicks
        // count only on the top-right container below.
        if (dgflyDataV2 != null) {
            if (dgflyDataV2.bbArea) {
                Log.e("sdklog", "GdtSdkWifiActivity onADLoaded: 表示大图可点击");
                mainAdImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventReporter.getInstance().report(dgflyDataV2.clickReports);
                        adDataRef.onClicked(view);
                        finish();
                    }
                });
            }
        } else if (dgflyDataV3 != null) {
            if (dgflyDataV3.adList.get(0).getBbArea()) {
                Log.e("sdklog", "GdtSdkWifiActivity onADLoaded: 表示大图可点击");
                mainAdImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventReporter.getInstance().report(dgflyDataV3.adList.get(0).getClickReport());
                        adDataRef.onClicked(view);
                        finish();
                    }
                });
            }
        }

        // This click target is always wired. It sends the same click report as the image, hands
        // the click to the SDK and closes the popup.
        mainAdTopRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("sdklog", "GdtSdkWifiActivity onClick: 点击了底部按钮");
                if (dgflyDataV2 != null) {
                    EventReporter.getInstance().report(dgflyDataV2.clickReports);
                } else if (dgflyDataV3 != null) {
                    EventReporter.getInstance().report(dgflyDataV3.adList.get(0).getClickReport());
                }
                adDataRef.onClicked(view);
                finish();
            }
        });
    }

    /**
     * 按屏幕宽度减去边距后的56%动态调整图片View的高度
     * */
    private void adjustImageLayout() {
        // The width is the full screen width, and the height is 56% of that width minus a 12dp
        // margin. For example, a 1080-pixel width with dp2px returning 36 gives (1080-36)*0.56 =
        // 584.64, truncated to 584.
        int margin = DisplayUtils.dp2px(appContext, 12.0F);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(DisplayUtils.getScreenSize(appContext)[0],
                (int) ((DisplayUtils.getScreenSize(appContext)[0] - margin) * 0.56));
        mainAdImg.setLayoutParams(lps);
        mainAdImg.setAdjustViewBounds(true);
        // FIT_XY stretches the bitmap to exactly these bounds, so the 56% ratio holds whatever the
        // image's own aspect.
        mainAdImg.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Reads the status from the stored adDataRef and only logs it; the status codes just choose
     * which log line is written.
     */
    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        Log.e("sdklog", "GdtTestActivity onADStatusChanged: 设置按钮的文字");
        if (adDataRef.getAPPStatus() == 0) {
            Log.e("sdklog", "GdtSdkActivity onADStatusChanged: 此时按钮设置:点击下载");
        } else if (adDataRef.getAPPStatus() == 1) {
            Log.e("sdklog", "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击启动");
        } else if (adDataRef.getAPPStatus() == 2) {
            Log.e("sdklog", "GdtSdkActivity onADStatusChanged: 此时按钮设置：点击更新");
        } else if (adDataRef.getAPPStatus() == 4) {
            Log.e("sdklog", "GdtSdkActivity onADStatusChanged: 下载中：" + adDataRef.getProgress() + "%");
            if (!hasReportedDownload) {
                Log.e("sdklog", "GdtSdkWifiActivity onADStatusChanged: 点击下载的上报");
                hasReportedDownload = true;
            }
        } else if (adDataRef.getAPPStatus() == 8) {
            Log.e("sdklog", "GdtSdkActivity onADStatusChanged: 此时按钮设置：下载完成");
            Log.e("sdklog", "GdtSdkWifiActivity onADStatusChanged: 下载完成dc的上报");
        }
    }

    /**
     * Any SDK error for the shown ad closes the popup after logging the code and message.
     */
    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        Log.e("sdklog", "GdtTestActivity onADError: code = " + adError.getErrorCode() + ",msg = " + adError.getErrorMsg());
        finish();
    }

    /**
     * Called when the load returns no ad; the popup closes after logging the error code and
     * message.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e("sdklog", "GdtTestActivity onADError: code = " + adError.getErrorCode() + ",msg = " + adError.getErrorMsg());
        finish();
    }

    //------------------------------- 填充广点通原生信息流广告----end---------------------------------------------
}
