/*
 * Runs an app's splash screen, which shows a terms panel and then a splash ad before going on to
 * the home screen. A SplashPresenter, handed in through setViewListener, drives the flow: onCreate
 * wires the views and calls onViewDidLoad, and the presenter calls back showTerms, splash, setAd,
 * setADData and close. Home is opened when the ad countdown ends, on skip, when Brazen finishes,
 * when a click broadcast arrives, or on resume after the screen was left. The countdown timer, the
 * main-thread handler and the mainPending flag are shared by these paths, and each path checks for
 * a null presenter before using it.
 */
package com.daldevel.ui.impl.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamevo.api.common.ADData;
import com.quamevo.brazen.Brazen;
import com.quamevo.brazen.OnBrazenFinishListener;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.splash.SplashView;
import com.daldevel.ui.splash.SplashView.SplashPresenter;
import com.daldevel.ui.core.BaseAppCompatActivity;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.FeedAdViewHolder;
import com.daldevel.universe.server.OmbSdkResponse;
import com.daldevel.universe.omb.activity.WebViewActivity;

public abstract class SplashActivity extends BaseAppCompatActivity implements View.OnClickListener, OnBrazenFinishListener, SplashView {

    /**
     * Must be set through setViewListener before onCreate reaches its view setup; otherwise
     * onViewDidLoad is never called and every click or callback that needs it does nothing.
     */
    private SplashPresenter presenter;
    private Brazen brazen;
    private LinearLayout protocolLayout;
    /**
     * Carries the permission delay, the delayed ad click and the post-stop check; onDestroy clears
     * all of them at once.
     */
    private final Handler handler = new Handler();
    /**
     * Set 50 ms after onStop if the terms panel is hidden; onResume then opens home instead of
     * staying on the splash.
     */
    private boolean mainPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A duplicate launch finishes at once, so the view fields stay null; onDestroy checks
        // brazen and adReceiver for null for this reason.
        if (isDuplicateLaunch()) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            ((ImageView) findViewById(R.id.logo)).setVisibility(getResources().getBoolean(R.bool.splash_logo) ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.content)).setMovementMethod(ScrollingMovementMethod.getInstance());
            ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(this);
            ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
            protocolLayout = (LinearLayout) findViewById(R.id.protocol);
            brazen = (Brazen) findViewById(R.id.brazen);
            brazen.setOnBrazenFinishListener(this);
            setupInteraction();
            if (presenter != null) {
                presenter.onViewDidLoad(this);
            }
            adImage = (ImageView) findViewById(R.id.img_ad);
            skipView = (TextView) findViewById(R.id.tv_skip);
            adView = findViewById(R.id.view_ad);
            adLabel = (TextView) findViewById(R.id.tv_ad);
            //广告图片点击事件
            FeedAdViewHolder.setTouchListener(adImage, new FeedAdViewHolder.ClickListener() {
                @Override
                public void onTouch(final PointF down, final PointF up) {
                    // Touches before setAd has given a handler are ignored.
                    if (adClickHandler != null) {
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        //此处将点击事件分发 出去应该延时2s
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The current ad is looked up when the delayed runnable runs, not
                                // when the touch happened.
                                adClickHandler.getCurrentAd().onClick(down, up);
                            }
                        }, 2000);
                    }
                }
            });

            //跳过广告点击事件
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != countDownTimer) {
                        // Cancels the countdown so its onFinish does not go on a second time.
                        countDownTimer.cancel();
                    }
                    // Opens home without finishing this activity here.
                    onLaunchOver();
                }
            });
            //设置隐私协议点击事件
            final String title = getString(R.string.permission_title);
            SpannableString s = new SpannableString(title);
            ClickableSpan clickSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.openSelf(SplashActivity.this, "file:///android_asset/service.html");
                }
            };
            ClickableSpan clickSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.openSelf(SplashActivity.this, "file:///android_asset/privacy.html");
                }
            };
            // Each span ends at the closing bracket plus one because the end index is exclusive:
            // for a bracket pair at indexes 2 and 5, the span covers 2 to 6. The title must
            // contain both brackets, or indexOf returns -1 and setSpan throws. With only one pair,
            // both link spans cover the same range.
            s.setSpan(clickSpan1, title.indexOf("《"), title.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(clickSpan2, title.lastIndexOf("《"), title.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Colours the same range as the first link span, so the clickable text shows in blue.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);//需要执行的对象，从i开始到j结束,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE表示前后都不包括
            s.setSpan(span, title.indexOf("《"), title.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.BLUE);//需要执行的对象，从i开始到j结束,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE表示前后都不包括
            s.setSpan(span2, title.lastIndexOf("《"), title.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView permissionTv = (TextView) findViewById(R.id.permissionTitleTv);
            permissionTv.setText(s);
            // LinkMovementMethod is what makes the ClickableSpans respond to taps.
            permissionTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    private boolean isDuplicateLaunch() {
        // Returns true when this activity is not the root of its task, or when it was brought to
        // the front of an existing task. In both cases the splash has already run.
        return !isTaskRoot() || ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback stops a pending splash delay or ad click from running against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (brazen != null)
            brazen.release(adData);
        if (adReceiver != null) {
            // A receiver is registered only by setAd, so it is unregistered only if setAd ran.
            unregisterReceiver(adReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the splash after it was left with the terms accepted opens home straight
        // away rather than restarting the ad.
        if (mainPending && presenter != null) {
            presenter.openHome();
            finish();
        }
    }

    @Override
    protected void onStop() {
        // The check runs 50 ms later, so at that point it sees whether the terms panel is hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (protocolLayout.getVisibility() == View.GONE) {
                    mainPending = true;
                }
            }
        }, 50);
        //开屏倒计时打开的页面要清除计时
        if (null != countDownTimer)
            countDownTimer.cancel();
        // Cancelling here means the countdown cannot open home while the screen is not visible;
        // that case is handled by mainPending in onResume.
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Both buttons do nothing while no presenter is set.
        if (presenter != null) {
            int id = v.getId();
            if (id == R.id.btn_cancel) {
                presenter.exitApp();
            } else if (id == R.id.btn_confirm) {
                presenter.onAgreed();
                // Hiding the panel is also what lets onStop set mainPending later.
                protocolLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionHelper together with the presenter.
        PermissionHelper.onRequestPermissionsResult(this, presenter, requestCode, permissions, grantResults);
    }

    /**
     * The launch step (splash ad countdown, skip, Brazen ad) is over: the splash goes on to home.
     */
    protected void onLaunchOver() {
        // Leaves this activity open; any closing is left to the presenter, for example through
        // close().
        if (presenter != null)
            presenter.openHome();
    }

    /**
     * The permission step is over and its splash delay has run: the splash goes on to its ad.
     */
    protected void onPermissionOver() {
        if (presenter != null)
            presenter.loadSplashAd();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void setViewListener(ViewListener presenter) {
        this.presenter = (SplashPresenter) presenter;
    }

    @Override
    public void showTerms() {
        protocolLayout.setVisibility(View.VISIBLE);
    }

    /**
     * onPermissionOver runs after delay ms. It is scheduled only if a presenter is set when
     * this method is called.
     */
    @Override
    public void splash(long delay) {
        // With no presenter set, the delay is dropped and onPermissionOver never runs.
        if (presenter != null)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPermissionOver();
                }
            }, delay);
    }

    @Override
    public void close() {
        finish();
    }

    public void setADData(ADData adData) {
        this.adData = adData;
        // Brazen is reset before each load, so a second call replaces the earlier ad data. The
        // same adData is later passed to release in onDestroy.
        brazen.reset();
        brazen.load(adData);
    }

    @Override
    public void onBrazenFinished() {
        // Brazen finishing counts as the end of the launch step, the same as the countdown ending
        // or skip.
        onLaunchOver();
    }


    private ImageView adImage;
    private View adView;
    private AdListener adClickHandler;
    private TextView adLabel;
    /**
     * Set only by setADData; onDestroy hands it to brazen.release.
     */
    private ADData adData;
    //跳过倒计时按钮
    private TextView skipView;
    //开屏倒计时
    private CountDownTimer countDownTimer;
    //开屏广告点击广播接收器，收到后结束倒计时并进入主页
    private SplashAdReceiver adReceiver;

    @Override
    public void setAd(final OmbSdkResponse adData, final AdListener adClickHandler) {
        this.adClickHandler = adClickHandler;
        // The image is loaded from the appId field of the response.
        ImageLoader.getInstance().displayImage(adData.appId, adImage);
        adView.setVisibility(View.VISIBLE);
        // The countdown runs for the ad item's duration in milliseconds and ticks each 1000 ms.
        countDownTimer = new CountDownTimer(adData.getAdItem().getDur(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The skip button and the ad label stay hidden until the first tick.
                skipView.setVisibility(View.VISIBLE);
                adLabel.setVisibility(View.VISIBLE);
                // Whole seconds come from integer division: 4999 ms left shows 4.
                skipView.setText("跳过" + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                Log.e("karma", "onFinish: 计时完成");
                // Fires only if the timer was not cancelled by skip, an ad touch, onStop or a
                // click broadcast.
                onLaunchOver();
            }

        };
        countDownTimer.start();

        // The receiver holds this same timer, so a click broadcast can stop it.
        adReceiver = new SplashAdReceiver(this, countDownTimer);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wangcai.accountbook.ACTION_SPLASH_AD_CLICKED");
        intentFilter.addAction("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED");
        intentFilter.addAction("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED_TOAST");
        // From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app
        // itself.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(adReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(adReceiver, intentFilter);
        }
    }

    private class SplashAdReceiver extends BroadcastReceiver {

        /**
         * Held explicitly so onReceive can check isFinishing and reach the presenter.
         */
        private SplashActivity activity;
        private CountDownTimer countDownTimer;

        public SplashAdReceiver(SplashActivity activity, CountDownTimer countDownTimer) {
            this.activity = activity;
            this.countDownTimer = countDownTimer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if (null != intent) {
                if (intent.getAction().equals("com.wangcai.accountbook.ACTION_SPLASH_AD_CLICKED")
                        || intent.getAction().equals("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED")) {
                    Log.e("yzy", "onReceive: 收到了开屏广告下载类的点击广播");
                    // If the activity is already finishing, the broadcast does nothing.
                    if (null != activity && !activity.isFinishing()) {
                        Log.e("yzy", "onReceive: 结束倒计时，进入主页");
                        if (null != countDownTimer) {
                            countDownTimer.cancel();
                        }
                        // Unlike onLaunchOver, this path also finishes the splash, but only when a
                        // presenter is set.
                        if (null != activity.presenter) {
                            activity.presenter.openHome();
                            activity.finish();
                        }
                    }
                } else if (intent.getAction().equals("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED_TOAST")) {
                    // 需要弹个toast
                    Log.e("wsj", "SplashAdReceiver onReceive: 需要弹个toast");
                    // This action only shows a short toast; the countdown keeps running.
                    Toast.makeText(context, "即将开始下载", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
