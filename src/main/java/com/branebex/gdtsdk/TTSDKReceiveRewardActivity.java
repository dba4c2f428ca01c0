/*
 * Shows a reward screen built from a JSON payload in the launching intent, choosing either a
 * coupon layout with a banner image or a cash-amount layout from the first ad item's interaction
 * type. onCreate parses the intent into rewardData and adItem and finishes at once if either is
 * missing; otherwise it binds the views and sets the balance text and the withdraw button's look.
 * onResume then reports the impression and shows the matching layout plus the WindowController
 * overlay, and it does this on every resume. Clicks send reports through EventReporter, and the
 * "watch again" and withdraw buttons request a new ad slot through ombRequester and open the next
 * activity with the returned extra. Each of those two buttons has its own two-second throttle, and
 * onDestroy cancels any dialog and dismisses the overlay.
 */
package com.branebex.gdtsdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.branebex.gdtsdk.response.AdItem2;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.window.WindowController;
import com.daldevel.universe.omb.floatwindows.FloatAdHelper;
import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.dialog.MessageDialog;
import com.branebex.gdtsdk.util.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.daldevel.universe.server.OmbSdkResponse;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.AdError2;

/**
 * 领取奖励界面:
 * 根据奖励类型展示优惠券或金额的布局, 并处理提现/再看一次等点击
 */
public class TTSDKReceiveRewardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gates every Log.e call in this class; all of them log at error level under the "TTSDK" tag.
     */
    private boolean logEnabled = true;

    //奖励提示信息: 优惠券, 金额 :
    private String couponType = "get_coupon";
    /**
     * Compared with adItem.getInteractionType() in showRewardWindow; a type matching neither this
     * nor couponType leaves both inner containers with the visibility the layout file gives them.
     */
    private String cashType = "get_prize";
    /**
     * initData fills %s with getHavePrize(), so a balance of 30 is shown as "余额：30￥".
     */
    private String balanceFormat = "余额：%s￥";  // 金额带￥符号
    private String couponLabel = "优惠券";
    /**
     * showWithdrawTip fills this with getCashPoint(), so a cash point of 10 gives "满10元可提现哦",
     * shown when the balance does not exceed that point.
     */
    private String withdrawHintFormat = "满%s元可提现哦";

    /**
     * Parsed from the "reward_bzy" string extra; it stays null when the extra is absent or empty
     * or when fromJson returns null, and onCreate then finishes.
     */
    private BzyResponse rewardData;  // 传入的广告数据
    /**
     * Only the first entry of adList is used; later methods dereference it without a check,
     * relying on onCreate finishing early when it is null.
     */
    private AdItem2 adItem;  // 广告数据中的第一条广告

    /**
     * Created in onCreate and cleared in onDestroy; onClick uses it to request the next ad slot.
     */
    private AdListener ombRequester;

    /**
     * Holds whichever disclaimer or feedback dialog was opened last, so onDestroy can cancel it.
     */
    private MessageDialog dialog;
    private RelativeLayout topLeftContainer;
    private TextView moneyText;
    private RelativeLayout withdrawContainer;
    private RelativeLayout innerContainer1;
    private TextView innerMoneyText1;
    private RelativeLayout bottomContainer1;
    private RelativeLayout innerContainer2;
    private ImageView bannerImage;
    private TextView couponText;
    private RelativeLayout bottomContainer2;
    private TextView disclaimerText;
    private TextView feedbackText;

    /**
     * Millisecond timestamp of the last watch-again tap, starting at 0; it is updated on every
     * tap, including throttled ones.
     */
    private long lastWatchAgainClickTime;  // 再看一次点击时间
    private long lastCashClickTime;  // 提现点击时间
    /**
     * Set once in initData and read by the withdraw click handler to choose between requesting an
     * ad and showing the tip popup.
     */
    private boolean canWithdraw; // 是否可以提现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this screen appear above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_ttsdk_receive_reward);

        // Must run before the null check below, since it is the only place rewardData and adItem
        // are assigned.
        loadIntentData();

        if (null == rewardData || null == adItem) {
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onCreate: 没有数据，就没必要往下走了");}
            finish();
            return;
        }

        // Removes the floating ad window before this screen's own views are bound.
        FloatAdHelper.closeAd(appContext); // 移除悬浮窗
        ombRequester = new AdListener();
        // bindViews must come before initData, which writes to moneyText and withdrawContainer.
        bindViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exceptions are logged and swallowed so a malformed ad item does not crash the screen;
        // because this runs on every resume, the show report is sent again each time the activity
        // returns to the foreground.
        try {
            showRewardWindow();
        } catch (Exception e) {
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity run: 出异常了 "+e.getMessage());}
        }
    }


    /**
     * 接收数据:
     */
    private void loadIntentData(){
        // An empty string extra is treated the same as a missing one, leaving both fields null.
        if (null != getIntent() && !TextUtils.isEmpty(getIntent().getStringExtra("reward_bzy"))) {
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity getIntentData: 能拿到数据");}

            String ombBzyStr = getIntent().getStringExtra("reward_bzy");
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity getIntentData: 拿到的数据是："+ombBzyStr);}
            rewardData = BzyResponse.fromJson(ombBzyStr);
            if (rewardData != null) {
                List<AdItem2> adList = rewardData.adList;
                // An empty or missing list leaves adItem null, which makes onCreate finish.
                if (adList != null && adList.size() > 0) {
                    if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity getIntentData: 有广告数据");}
                    adItem = adList.get(0);
                }
            }
        }
    }


    /**
     * 供外部调用, 关闭自身
     */
    public void finishSelfActivity(){
        // Public so outside code holding this instance can close it; it only logs and calls
        // finish().
        if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity finishSelfActivity: TTSDKReceiveRewardActivity finish 自己，");}
        finish();
    }


    /**
     * 展示提现/优惠券圆环:
     */
    private void showRewardWindow() {
        if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity showRewardWindow: 先做下展示上报s");}
        // The impression is reported before a layout is chosen, so it is sent even when the
        // interaction type matches neither branch.
        EventReporter.getInstance().report(adItem.getShowReport());


        // The constant is on the left of equals, so a null interaction type falls through both
        // branches without throwing.
        if (couponType.equals(adItem.getInteractionType())) {
            // 优惠券:
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity showRewardWindow: 是优惠券的type");}
            WindowController.getInstance().show(couponLabel);
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity showRewardWindow: 展示优惠券的布局");}
            innerContainer1.setVisibility(View.GONE);
            innerContainer2.setVisibility(View.VISIBLE);
            couponText.setText(couponLabel);

            // 优惠券加载banner图:
            ImageLoader.getInstance().displayImage(adItem.getAdImg(), bannerImage, defaultOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onLoadingComplete: banner图加载成功，设置宽高自适应");}
                    adjustBannerSize();
                }
            });

        } else if (cashType.equals(adItem.getInteractionType())) {
            // 提现:
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity showRewardWindow: 是金额的type");}
            // The overlay shows the prize followed by " 元", e.g. a prize of 5 gives "5 元", while
            // the inner text below uses a "￥" prefix instead.
            WindowController.getInstance().show(adItem.getPrize() + " 元");
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity showRewardWindow: 展示金额的布局");}
            innerContainer1.setVisibility(View.VISIBLE);
            innerContainer2.setVisibility(View.GONE);
            innerMoneyText1.setText("￥" + adItem.getPrize());
        }
    }


    /**
     * 调整优惠券banner图的宽高自适应:
     */
    private void adjustBannerSize() {
        // The banner width is the screen width minus 16dp, and its height keeps the ad's declared
        // aspect ratio.
        int dem = DisplayUtils.dp2px(appContext, 16.0F); // 外边距
        int w = DisplayUtils.getScreenSize(appContext)[0] - dem;

        int ow = adItem.getHeight();
        // Height is width times adHeight divided by adWidth in integer arithmetic: on a 1080px
        // screen with a 48px margin, w is 1032, and a 600 by 300 ad gives h = 1032 * 300 / 600 =
        // 516.
        int h = (DisplayUtils.getScreenSize(appContext)[0] - dem) * ow / adItem.getWidth();

        // New params carry no RelativeLayout rules, so any alignment rules the layout file gave
        // this view are dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        bannerImage.setLayoutParams(params);
        bannerImage.setAdjustViewBounds(true);//是否保持宽高比
        // FIT_XY stretches the bitmap to exactly w by h, so the shown ratio comes from the
        // computed size.
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        if (logEnabled) {
            Log.e("TTSDK", "TTSDKReceiveRewardActivity initData: " +
                    "mAdItem.getHave_prize = " + adItem.getHavePrize() +
                    "mAdItem.getCash_point = " + adItem.getCashPoint());
        }
        // The comparison is strict: a balance of 10 against a cash point of 10 disables
        // withdrawing, and the tip popup is shown instead.
        canWithdraw = (adItem.getHavePrize() > adItem.getCashPoint());

        // 初始化余额:
        moneyText.setText(String.format(balanceFormat, adItem.getHavePrize()));

        if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity initData: canGetMoney = " + canWithdraw);}
        if (canWithdraw) {
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity initData: 提现按钮可点击跳转");}
            // setBackground exists only from API 16, so older devices fall back to
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                withdrawContainer.setBackground(getResources().getDrawable(R.drawable.tixian_yes_shape));
            } else {
                withdrawContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.tixian_yes_shape));
            }
        } else {
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity initData: 提现按钮不可点击跳转");}
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                withdrawContainer.setBackground(getResources().getDrawable(R.drawable.tixian_no_shape));
            } else {
                withdrawContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.tixian_no_shape));
            }
        }
    }


    /**
     * 展示提现提示弹窗popwindow
     */
    private void showWithdrawTip(View view) {
        // Inflated with a null parent, so the root's XML layout params are ignored and the popup's
        // WRAP_CONTENT size applies.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null, false);
        String tip = String.format(withdrawHintFormat, adItem.getCashPoint());
        TextView mText = contentView.findViewById(R.id.pop_window_tx);
        mText.setText(tip);

        // Created focusable, but the setFocusable(false) call below overrides that before the
        // popup is shown.
        PopupWindow mPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);  // 设置点击外部是否隐藏弹窗
        mPop.setFocusable(false); // 设置能否获取焦点
        // A background drawable is set so outside touches can dismiss the popup on platform
        // versions that need one for that.
        mPop.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 透明背景
        // Anchored below the tapped withdraw button and shifted 20px to the left.
        mPop.showAsDropDown(view, -20, 0);
    }

    /**
     * 组件绑定
     */
    private void bindViews() {
        topLeftContainer = findViewById(R.id.receive_reward_top_left_container);
        moneyText = findViewById(R.id.receive_reward_money);
        withdrawContainer = findViewById(R.id.receive_reward_tixian_container);
        innerContainer1 = findViewById(R.id.receive_reward_inner_container_1);
        innerMoneyText1 = findViewById(R.id.receive_reward_inner_money_tx_1);
        bottomContainer1 = findViewById(R.id.receive_reward_inner_bottom_container_1);
        innerContainer2 = findViewById(R.id.receive_reward_inner_container_2);
        bannerImage = findViewById(R.id.receive_reward_inner_img_2);
        couponText = findViewById(R.id.receive_reward_inner_youhuiquan_tx_2);
        bottomContainer2 = findViewById(R.id.receive_reward_inner_bottom_container_2);
        disclaimerText = findViewById(R.id.receive_reward_bottom_shengming_tx);
        feedbackText = findViewById(R.id.receive_reward_bottom_fankui_tx);

        // Every clickable view bound here routes to onClick, which dispatches on the view id.
        topLeftContainer.setOnClickListener(this);
        disclaimerText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        bottomContainer1.setOnClickListener(this);
        bottomContainer2.setOnClickListener(this);
        withdrawContainer.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onNewIntent: 触发了");}
    }


    /**
     * activity 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onDestroy: ");}
        // cancel releases the dialog window so it does not outlive the activity.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (null != ombRequester) {
            ombRequester = null;
        }
        // The overlay shown in showRewardWindow is removed only here, so it stays up across pauses
        // until the activity is destroyed.
        WindowController.getInstance().dismiss();// 销毁当前activity时删除掉圆环控件
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.receive_reward_top_left_container) {
            if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击了退出按钮");}
            finish();

        } else if (v.getId() == R.id.receive_reward_bottom_shengming_tx) {
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击了声明");}
            // Any open dialog, whether disclaimer or feedback, is closed before a new one is
            // created and stored in the shared field.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
            dialog = new MessageDialog(this);
            dialog.setTitleText(getResources().getString(R.string.shengming_title));
            dialog.setMessageText(getResources().getString(R.string.shengming));
            dialog.setOnPositiveListener(new MessageDialog.OnPositiveListener() {
                @Override
                public void onPositiveClick() {
                    if (logEnabled){Log.e("TTSDK", "TTSDKGetMoneyActivity onPositiveClick: 声明的确定按钮被点击了");}
                    // The listener reads the field when clicked, so it dismisses whichever dialog
                    // the field holds at that moment.
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (v.getId() == R.id.receive_reward_bottom_fankui_tx) {
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击了反馈");}
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
            dialog = new MessageDialog(this);
            dialog.setTitleText(getResources().getString(R.string.fankui_title));
            // Four leading spaces indent the first line of the feedback text.
            dialog.setMessageText("    " + getResources().getString(R.string.fankui));
            dialog.setOnPositiveListener(new MessageDialog.OnPositiveListener() {
                @Override
                public void onPositiveClick() {
                    if (logEnabled){Log.e("TTSDK", "TTSDKGetMoneyActivity onPositiveClick: 反馈的确定按钮被点击了");}
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (v.getId() == R.id.receive_reward_inner_bottom_container_1 || v.getId() == R.id.receive_reward_inner_bottom_container_2) {
            if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击了再看一次");}
            if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 上报c");}
            // The click report is sent on every tap, before the throttle check below.
            EventReporter.getInstance().report(adItem.getClickReport());

            if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击后需要再次请求广告位，重新跳转播放激励视频页面");}
            long singleCurrentTime = System.currentTimeMillis();
            // Only taps more than 2000 ms apart request a new ad; the first tap always passes
            // because the timestamp starts at 0.
            if (singleCurrentTime - lastWatchAgainClickTime > 2000) {
                if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击间隔必须大于两秒");}
                // A response with a non-empty extra starts the reward video activity with that
                // extra under "sdk_dgfly" and then finishes this screen; empty responses and both
                // error callbacks do nothing.
                ombRequester.requestAd("POS00046", new AdListener.OmbAdCallback() {
                    @Override
                    public void onLoaded(OmbSdkResponse ombSdkResponse) {
                        if (ombSdkResponse != null && !TextUtils.isEmpty(ombSdkResponse.getExtra())) {
                            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onLoaded: 请求到了再看一次激励视频的广告");}

                            Intent intent = new Intent(getApplicationContext(), TTSDKRewardVideoActivity.class);
                            intent.putExtra("sdk_dgfly", ombSdkResponse.getExtra()); // 把每个广告位的具体数据，带过去
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // Skips finish when the activity is already finishing, e.g. if the
                            // user closed it while the request was in flight.
                            if (!isFinishing()) {//finish当前页面
                                if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onLoaded: 跳转之后就finish====TTSDKReceiveRewardActivity");}
                                finish();
                            }
                        }
                    }
                    @Override
                    public void onError(AdError2 adError) {

                    }
                    @Override
                    public void onError(String s) {

                    }
                });
            }
            // Updated after the check on every tap, so rapid repeated taps keep pushing the
            // two-second window forward.
            lastWatchAgainClickTime = singleCurrentTime;

        } else if (v.getId() == R.id.receive_reward_tixian_container) {
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击了提现, 上报d");}
            // This report fires on every withdraw tap, before throttling and whatever the value of
            // canWithdraw.
            EventReporter.getInstance().report(adItem.getDownReport());

            long singleCurrentTime = System.currentTimeMillis();
            if (singleCurrentTime - lastCashClickTime > 2 * 1000) {
                if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击间隔超过两秒，才有点击动作");}
                // When withdrawing is allowed, the next slot is requested and the get-money screen
                // is opened with its extra under "reward_bzy", the same key loadIntentData reads;
                // this screen stays open. Otherwise the threshold tip popup is shown under the
                // tapped view.
                if (canWithdraw) {
                    if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 能跳转");}
                    ombRequester.requestAd("POS00047", new AdListener.OmbAdCallback() {
                        @Override
                        public void onLoaded(OmbSdkResponse ombSdkResponse) {
                            if (ombSdkResponse != null && !TextUtils.isEmpty(ombSdkResponse.getExtra())) {
                                if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onLoaded: 获取到了提现的广告数据");}

                                Intent intent = new Intent(getApplicationContext(), TTSDKGetMoneyActivity.class);
                                intent.putExtra("reward_bzy", ombSdkResponse.getExtra()); // 把每个广告位的具体数据，带过去
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            } else {
                                if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onLoaded: 空的广告");}
                            }
                        }
                        @Override
                        public void onError(AdError2 adError) {

                        }
                        @Override
                        public void onError(String s) {
                            if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onError: 提现的广告位请求出错了 s" + s);}
                        }
                    });

                } else {
                    if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 不能跳转");}
                    showWithdrawTip(v);  // 展示提现提示弹窗;
                }
            }else {
                if (logEnabled) {Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击太频繁了");}
            }
            // Updated on every tap, throttled or not, just like lastWatchAgainClickTime.
            lastCashClickTime = singleCurrentTime;

        } else if (v.getId() == R.id.receive_reward_inner_img_2) {
            if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onClick: 点击了优惠券的banner图,上报dc");}
            // Banner taps are not throttled: each one sends this report, opens the ad's download
            // URL as a deep link and then finishes the screen.
            EventReporter.getInstance().report(adItem.getDownSuccessReport());

            DisplayUtils.openDeepLink(getApplicationContext(), adItem.getDownUrl());
            if (!isFinishing()) {
                if (logEnabled){Log.e("TTSDK", "TTSDKReceiveRewardActivity onLoaded: 跳转之后就finish====TTSDKReceiveRewardActivity");}
                finish();
            }
        }
    }


}
