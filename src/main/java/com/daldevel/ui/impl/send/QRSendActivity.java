/*
 * Shows a QR code produced by the presenter and animates three loading dots while the code is
 * being made. It offers buttons that send through several messaging apps and can switch to a view
 * with steps for connecting an iPhone. A QRCodePresenter, set through setViewListener, drives the
 * screen through the QRCodeView callbacks and receives the user's taps. Each share tap passes
 * whether Wi-Fi or mobile data was up at the last onResume. On API 25 and above, after the user is
 * sent to the system tethering settings, the next resume waits three seconds, then either starts
 * discovery or restarts the hotspot and asks again.
 */
package com.daldevel.ui.impl.send;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.qrcode.QRCodeView;
import com.daldevel.ui.qrcode.QRCodeView.QRCodePresenter;
import com.daldevel.ui.core.BaseActivity;
import com.daldevel.ui.core.PermissionHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QRSendActivity extends BaseActivity implements QRCodeView {
    /**
     * Opens the screen with no extras, so getArguments returns null.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, QRSendActivity.class));
    }

    /**
     * The hint is stored under the "hint" key and reaches readers of the screen's arguments
     * through getArguments.
     */
    public static void start(Context context, String hint) {
        Intent intent = new Intent(context, QRSendActivity.class);
        intent.putExtra("hint", hint);
        context.startActivity(intent);
    }

    /**
     * Shown or hidden by switchMethod3, and hidden by connectIPhoneDisMissOther.
     */
    protected View methodThreeLayout;
    private ImageView qrImage;
    private ImageView blueLoadImage;
    private ImageView redLoadImage;
    private ImageView orangeLoadImage;
    private TextView wechatText;
    private TextView messageText;
    private TextView wangxinText;
    private TextView whatsappText;
    private TextView bbmText;
    private TextView lineText;
    private TextView qrTipsText;
    private LinearLayout transportLayout;
    private ScrollView parentScroll;
    private ScrollView iphoneScroll;
    private QRCodePresenter presenter;
    private ProgressDialog progressDialog;
    private TimerTask loadTask;  //轮询任务
    private Runnable animRunnable;  //执行动画任务
    private Timer timer;  //定时
    private TranslateAnimation leftAnim, rightAnim;  //左右移动动画
    private TextView doubleClickText;
    private TextView wifiText;
    /**
     * Sampled on every onResume and passed with each share tap, so it reflects the network state
     * at the last resume, not at the moment of the tap.
     */
    private boolean networkValid = false;
    /**
     * Set once the user chooses to stop; from then on, back presses are ignored while the progress
     * dialog waits for the presenter.
     */
    private boolean disconnected = false;
    /**
     * False only after the user is sent to the tethering settings. The next onResume on API 25 and
     * above sets it back to true and runs the delayed check once.
     */
    private boolean ready;
    /**
     * Set by createApError; from then on, back presses are ignored.
     */
    private boolean apError;

    @Override
    public Bundle getArguments() {
        // Returns the extras of the launching intent, such as the "hint" from start, as this
        // screen's arguments. Intent.getExtras returns null when no extras were added.
        return getIntent().getExtras();
    }

    @Override
    public void connectIPhoneDisMissOther() {
        // Hides the transport entry and the method-three block while the iPhone connection is set
        // up.
        setTitle(getString(R.string.build_conne));
        transportLayout.setVisibility(View.GONE);
        methodThreeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showConnectIPhone() {
        // Swaps the main scroll view for the iPhone steps. The hotspot name is written only when
        // the presenter returns a non-null name; otherwise the layout's text stays.
        parentScroll.setVisibility(View.GONE);
        iphoneScroll.setVisibility(View.VISIBLE);
        String ssid = null;
        if(presenter != null){
            ssid = presenter.getApName();
        }
        if(ssid != null){
            wifiText.setText(ssid);
        }
        // The bold is drawn by the paint, so the TextView's typeface is left unchanged.
        doubleClickText.getPaint().setFakeBoldText(true);
    }

    @Override
    public void askOpenAP() {
        // The dialog cannot be cancelled, so the user must pick one of the two buttons.
        AlertDialog.Builder cancel = new AlertDialog.Builder(this);
        cancel.setTitle(R.string.reminder);
        cancel.setMessage(R.string._7_1_tips);
        cancel.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining follows the same shutdown path as confirming in showRemind: mark the
                // screen disconnected, show the waiting dialog, and ask the presenter to stop
                // sharing.
                Toast.makeText(QRSendActivity.this, R.string.not_permission, Toast.LENGTH_SHORT).show();
                disconnected = true;
                showProgressDialog();
                dialog.dismiss();
                if(presenter != null){
                    presenter.stopSharing();
                }
            }
        });
        cancel.setPositiveButton(R.string.to_open_ap, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cleared so that, on return from the settings screen, onResume runs the delayed
                // readiness check.
                ready = false;
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // An explicit component for the system tethering settings screen, started in a new
                // task.
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When getActivity returns an activity, the intent is started only if some
                // activity resolves it, so a device without that screen does nothing. Otherwise
                // the intent is started directly, and a failure such as ActivityNotFoundException
                // is only printed.
                if (getActivity() != null) {
                    final PackageManager packageManager = getActivity().getPackageManager();
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                    boolean isIntentSafe = activities != null && activities.size() > 0;
                    if (isIntentSafe) {
                        startActivity(intent);
                    }
                } else {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        cancel.setCancelable(false);
        cancel.show();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Keeps the display on while the code is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_send_file);
        // True from the start, so the first onResume does not run the tethering check.
        ready = true;
        transportLayout = (LinearLayout) findViewById(R.id.transport);
        qrImage = (ImageView) findViewById(R.id.two_code);
        redLoadImage = ((ImageView) findViewById(R.id.load_red));
        blueLoadImage = (ImageView) findViewById(R.id.load_blue);
        orangeLoadImage = ((ImageView) findViewById(R.id.load_orange));
        wechatText = ((TextView) findViewById(R.id.send_file_wechat_tv));
        messageText = ((TextView) findViewById(R.id.send_file_message_tv));
        wangxinText = ((TextView) findViewById(R.id.send_file_wangxin_tv));
        whatsappText = ((TextView) findViewById(R.id.send_file_whatsapp_tv));
        qrTipsText = (TextView) findViewById(R.id.qr_code_tips);
        bbmText = ((TextView) findViewById(R.id.send_file_bbm_tv));
        lineText = ((TextView) findViewById(R.id.send_file_line_tv));
        parentScroll = (ScrollView) findViewById(R.id.parent);
        iphoneScroll = (ScrollView) findViewById(R.id.connect_iphone_scroll);
        doubleClickText = (TextView) findViewById(R.id.tv_double_click_iphone);
        wifiText = (TextView) findViewById(R.id.connect_bottom_wifi);
        // Each share button passes the network state recorded at the last onResume, not a fresh
        // check.
        wechatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(presenter != null){
                   presenter.shareWeChat(networkValid);
               }
            }
        });
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.shareYixin(networkValid);
                }
            }
        });
        wangxinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.shareWangxin(networkValid);
                }
            }
        });
        whatsappText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.shareWhatsapp(networkValid);
                }
            }
        });
        bbmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.shareBbm(networkValid);
                }
            }
        });
        lineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.shareLine(networkValid);
                }
            }
        });
        methodThreeLayout = findViewById(R.id.send_file_method3_ll);
        transportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.openTransportPage();
                }
            }
        });
        // The presenter is told the view loaded only after every view and listener exists, so its
        // callbacks can use them.
        if(presenter != null){
            presenter.onViewDidLoad(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkValid = isNetworkValid(this);
        // Runs once per return from the settings screen, because ready is set back to true before
        // the task is posted. For example, a tap on the open-hotspot button sets ready to false;
        // on return on API 26 this sets it to true and checks isQrReady 3000 ms later on the
        // presenter's handler.
        if(Build.VERSION.SDK_INT >= 25 && presenter != null && !ready){
            ready = true;
            presenter.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the code is ready, discovery starts. Otherwise the hotspot is started
                    // again and the dialog is shown again, so the prompt repeats until the code is
                    // ready or the user declines.
                    if(presenter.isQrReady()){
                        presenter.startDiscovery();
                    }else{
                        presenter.startHotspot();
                        askOpenAP();
                    }
                }
            }, 3000);
        }
    }

    /**
     * A network counts as available when Wi-Fi or mobile is connected or still connecting. A null
     * NetworkInfo for either type counts as not available. For example, Wi-Fi connecting with no
     * mobile data gives true.
     */
    public boolean isNetworkValid(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isAvailable = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        isAvailable |= mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        return isAvailable;
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        showAppBackIcon();
    }

    @Override
    public void onBackPressed() {
        if(apError){
            return;
        }
        if(disconnected && presenter != null){
            return;
        }
        if (presenter != null) {
            // The presenter handles back only once the code is ready and the hotspot is on. Before
            // that, a toast asks the user to wait and the screen stays.
            if(presenter.isQrReady() && presenter.isWifiApOn()){
                presenter.onBackPressed();
            }else{
                Toast.makeText(this, R.string.wait_for_connect, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without a presenter, back simply closes the screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the dot timer so it no longer posts animation ticks. The timer is null if
        // loadQRCode never ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public void setImageHint(int resId) {
        // Shows a drawable resource in the place where the code would appear.
        qrImage.setImageResource(resId);
    }

    @Override
    public void setImageCode(Bitmap bitmap) {
        // A null bitmap leaves the current image in place.
        if (bitmap != null) {
            qrImage.setImageBitmap(bitmap);
        }
    }

    public void switchMethod3(boolean show) {
        methodThreeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hasNetWork(boolean hasNet) {
        // Only a missing network is reported; a working network shows nothing.
        if(!hasNet){
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setViewListener(ViewListener et) {
        presenter = (QRCodePresenter) et;
    }

    @Override
    public void setupInteraction() {

    }

    public void showProgressDialog(){
        // Each call creates and shows a new indeterminate dialog; the field keeps only the latest
        // one for dismissal.
        progressDialog = ProgressDialog.show(this, getString(R.string.connect_hint), getString(R.string.recover_connect), true);
    }

    @Override
    public void disMissProgressDialog() {
        // Closes through finish, so the presenter is told the view is going away.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        finish();
    }

    @Override
    public void showRemind() {
        AlertDialog.Builder cancel = new AlertDialog.Builder(this);
        cancel.setTitle(R.string.reminder);
        cancel.setMessage(R.string.query_disconnect);
        // The back button in the dialog only closes it and leaves sharing running.
        cancel.setNegativeButton(R.string.ws_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        cancel.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same shutdown as declining in askOpenAP: back presses are blocked, the
                // waiting dialog shows, and the presenter is asked to stop.
                disconnected = true;
                showProgressDialog();
                dialog.dismiss();
                if(presenter != null){
                    presenter.stopSharing();
                }
            }
        });
        cancel.setCancelable(false);
        cancel.show();
    }

    @Override
    public void loadQRCode() {
        qrTipsText.setText(R.string.creating_connect);
        // On each tick, blue slides left and red slides right, then the three dot images rotate
        // one place: red takes blue's drawable, blue takes orange's, and orange takes red's. After
        // three ticks, each view shows its original drawable again.
        animRunnable = new Runnable() {
            Drawable redDrawable ,blueDrawable,orangeDrawable ;
            @Override
            public void run() {
                blueLoadImage.startAnimation(leftAnimation());
                redLoadImage.startAnimation(rightAnimation());
                redLoadImage.setDrawingCacheEnabled(true);
                blueLoadImage.setDrawingCacheEnabled(true);
                orangeLoadImage.setDrawingCacheEnabled(true);

                redDrawable = redLoadImage.getDrawable();
                blueDrawable = blueLoadImage.getDrawable();
                orangeDrawable = orangeLoadImage.getDrawable();
                redLoadImage.setDrawingCacheEnabled(false);
                blueLoadImage.setDrawingCacheEnabled(false);
                orangeLoadImage.setDrawingCacheEnabled(false);
                //填充原本位置的圆形图形到这个位置
                redLoadImage.setImageDrawable(blueDrawable);
                blueLoadImage.setImageDrawable(orangeDrawable);
                orangeLoadImage.setImageDrawable(redDrawable);

            }
        };
        // A java.util.Timer runs its tasks on its own background thread, so this task only posts
        // the animation to the presenter's handler, and it skips the tick when that handler is
        // null.
        loadTask = new TimerTask() {
            @Override
            public void run() {
                if(presenter.getHandler() != null){
                    presenter.getHandler().post(animRunnable);
                }
            }
        };
        timer = new Timer();
        // The first tick runs at once and then every 1200 ms, which matches one slide out and back
        // at 600 ms each way.
        timer.schedule(loadTask, 0, 1200);
    }

    /**
     * 创建左移动动画
     */
    private TranslateAnimation leftAnimation() {
        // Built once, then reused on every tick.
        if (leftAnim != null) {
            return leftAnim;
        } else {
            // Slides 80 px left over 600 ms; one repeat in reverse brings it back over another 600
            // ms.
            leftAnim = new TranslateAnimation(0, -80, 0, 0);
            leftAnim.setRepeatCount(1);
            leftAnim.setDuration(600);
            leftAnim.setRepeatMode(Animation.REVERSE);
            return leftAnim;
        }
    }

    /**
     * 创建右移动动画
     */
    private TranslateAnimation rightAnimation() {
        // Built once, then reused on every tick.
        if (rightAnim != null) {
            return rightAnim;
        } else {
            // The mirror of the left slide: 80 px right and back, 1200 ms in total.
            rightAnim = new TranslateAnimation(0, 80, 0, 0);
            rightAnim.setRepeatCount(1);
            rightAnim.setDuration(600);
            rightAnim.setRepeatMode(Animation.REVERSE);
            return rightAnim;
        }
    }

    @Override
    public void disMissLoadCode() {
        // Needs loadQRCode to have run first, because loadTask and timer are created there. A
        // cancelled Timer cannot schedule again, so a later loadQRCode creates a new one.
        qrTipsText.setText(R.string.use_DC);
        redLoadImage.clearAnimation();
        blueLoadImage.clearAnimation();
        loadTask.cancel();  //取消任务
        timer.cancel();
        // All three dots are hidden, including the orange one, which never moves.
        redLoadImage.setVisibility(View.GONE);
        blueLoadImage.setVisibility(View.GONE);
        orangeLoadImage.setVisibility(View.GONE);
    }

    @Override
    public void errorDismiss() {
        // Closes any waiting dialog, shows the error toast and then finishes, which also notifies
        // the presenter.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, R.string.errordismiss, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void createApError() {
        // The screen is not closed here; it stays open with back presses ignored.
        apError = true;
        Toast.makeText(this, R.string.createaperrortips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed to the helper together with the presenter.
        PermissionHelper.onRequestPermissionsResult(this, presenter, requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        // Each path in this class that closes the screen through finish (disMissProgressDialog,
        // errorDismiss, and back with no presenter) tells the presenter the view is going away
        // before the activity finishes.
        if(presenter != null){
            presenter.onViewWillDisappear(this);
        }
        super.finish();
    }
}
