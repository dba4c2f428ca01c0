/*
 * Shares files through a built-in web server reached over this device's hotspot. onCreate restores
 * or creates the Wifi configuration and creates a WebServer; startSharing then sets a custom SSID
 * from the app name and profile id, enables the hotspot and starts the server. A ShareDataObserver
 * registered on Wifi and a ServerEventListener on the server are the paths back into the activity.
 * refreshAddress shows the server address as text and as a QR code once the Wi-Fi state and host
 * address allow, and updateViews greys or highlights the guide steps. The root flag travels in the
 * "is_root_mode" extra set by start(), and stopSharing in onDestroy undoes what startSharing set
 * up.
 */
package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.android.qrcode.QrCodeWriter;
import com.daldevel.android.wifishare.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ShownGuide;
import unnamed.WebShareGuide;

/**
 * 显示界面
 */
public class ActivityWebShare extends BaseActivity {
    /**内置服务器*/
    private WebServer server;
    /**热点信息显示*/
    TextView infoText;
    /**显示二维码图片*/
    private ImageView qrImage;
    private TextView ssidText;
    /**Wifi状态监听器*/
    private DataSetObserver wifiObserver;
    AtomicBoolean running;
    /** 接收文件列表 */
    ListView recvList;
    /** 列表适配器 */
    WebRecvAdapter recvAdapter;
    /** 主ScrollView */
    ScrollView scrollView;
    /**配置的时候提示*/
    ShownGuide stepDialog;
    /**是否是root模式*/
    private boolean rootMode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wifi对象获取Context
        Wifi.getInstance().setContext(getApplicationContext());
        // 恢复崩溃界面
        if (savedInstanceState != null) {
            // ---- 恢复Wifi配置
            Wifi$WifiData restoreState = (Wifi$WifiData) savedInstanceState
                    .getParcelable("WIFI_DATA");
            // A recreated screen reuses the saved hotspot configuration; only a fresh start with
            // no apConfig builds a new one.
            Wifi.getInstance().setSavedState(restoreState);
        } else {
            // 第一次创建WiFi热点配置对象
            if (Wifi.getInstance().getSavedState().apConfig == null)
                Wifi.getInstance().setUpConfiguration();
        }
        // ---- 初始化变量
        running = new AtomicBoolean(true);
        // Built with 8080 and given this activity before the layout exists; it is started only
        // later, in startSharing.
        server = new WebServer(8080);
        server.attach(this);
        // ---- 初始化界面UI
        setContentView(R.layout.activity_web_share);
        ssidText = (TextView) findViewById(R.id.ssid);
        infoText = (TextView) findViewById(R.id.tvInfo);
        qrImage = (ImageView) findViewById(R.id.qrImage);
        // ---- 初始化界面组件
        recvList = (ListView) findViewById(R.id.webRecvList);
        recvAdapter = new WebRecvAdapter(this, this);
        recvList.setAdapter(recvAdapter);
        // Measured right after setAdapter, so the fixed height covers only the items the adapter
        // holds at this point.
        fitListHeight(recvList);
        // # WebServer主Scrollview
        scrollView = (ScrollView) findViewById(R.id.webShareScroll);
        // Created here but registered on Wifi only in startSharing, just before the hotspot is
        // enabled.
        wifiObserver = new ShareDataObserver(this);
        // --- 界面初始化
        updateTitle();
        // --- 配置监听器
        setServerListener();
        // --- 初始化Wifi和内置Server
        startSharing();
        infoText.setText(getString(R.string.hotspot_enabling));
        // Shows the SSID that startSharing has just set.
        ssidText.setText(Wifi.getInstance().getCustomSsid());
        //--- 第一次配置显示提示层
        stepDialog = WebShareGuide.show(this, findViewById(R.id.step1dialog), new ShareStepListener(this));
    }

    @Override
    protected void onDestroy() {
        // stopSharing runs before the file selection is cleared.
        super.onDestroy();
        // 恢复配置
        stopSharing();
        // 清理选中数据
        FileSelection.getInstance().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean parent = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button goes through the same exit confirmation as back.
                showExitDialog();
                break;
            default:
                parent = super.onOptionsItemSelected(item);
        }
        return parent;
    }

    /**
     * 配置Server监听器
     */
    private void setServerListener() {
        server.setListener(new ServerEventListener(this));
    }

    /**
     * 根据是否使用极速模式更新界面标题
     */
    private void updateTitle() {
        if (isRootMode()) {
            String title = getTitle().toString();
            // The convenience string is appended to the current title, and only in root mode.
            setTitle(title + getString(R.string.webshare_convenience));
        }
    }

    /**
     * 返回当前是否是root模式
     */
    protected boolean isRootMode() {
        // True only when start() actually obtained root; a root request that failed is stored as
        // false.
        return getIntent().getBooleanExtra("is_root_mode", false);

    }

    /**
     * 刷新Server的地址
     */
    protected void refreshAddress() {
        // 判断WiFi热点开启状态,wlan地址是否获取
        if (Wifi.getInstance().getWifiState() == 13
                && !Application.getInstance().getHostAddress()
                        .getHostAddress().startsWith("127.0.0")) {
            // Runs only when Wifi reports state 13 and the host address does not start with
            // "127.0.0", so a loopback address is never shown; otherwise the text set in onCreate
            // stays.
            server.setHostAddress(Application
                    .getInstance().getHostAddress().getHostAddress());
            // One address string feeds both the info text and the QR code, so the two always
            // match.
            CharSequence serverAddress = server.getAddress();
            infoText.setText(serverAddress);
            qrImage.setImageBitmap(createQrCode(ActivityWebShare.this,
                    serverAddress.toString()));
            //更新控件的链接
            updateViews(Wifi.getInstance().isSlowStart(), isRootMode());
        }
    }

    /**
     * 更新View显示,根据是否是root模式更新
     * @param isSlowStart Wifi是否是慢速启动
     * @param rootMode 是否是Root模式
     */
    private void updateViews(boolean isSlowStart, boolean rootMode) {
        //记录当前环境的Root模式
        this.rootMode = rootMode;
        // Step one is greyed (label hidden, white frame, ssid and firstlyConnect disabled) in root
        // mode or on a slow start, and step two plus the wechatFlag view appear. The step-two
        // container is chosen by isRootMode() from the intent, which agrees with the stored flag
        // because refreshAddress passes isRootMode().
        if (this.rootMode || isSlowStart) {
            setStepState(R.id.firstTag, R.id.step1dialog, false,
                          R.id.ssid, R.id.firstlyConnect);
            //如果是root模式,第二步弹框就不同了
            if (isRootMode()) {
                findViewById(R.id.step2rootContainer).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.step2container).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.wechatFlag).setVisibility(View.VISIBLE);
        } else {
            // Otherwise step one stays highlighted and both step-two containers and the flag are
            // removed from layout.
            setStepState(R.id.firstTag, R.id.step1dialog, true,
                    R.id.ssid, R.id.firstlyConnect);
            findViewById(R.id.step2rootContainer).setVisibility(View.GONE);
            findViewById(R.id.step2container).setVisibility(View.GONE);
            findViewById(R.id.wechatFlag).setVisibility(View.GONE);
        }
        // The connect hint depends only on isSlowStart, not on root mode.
        int firstlyConnectTextId = isSlowStart ? R.string.firstlyConnectWifiB : R.string.firstlyConnectWifiY; 
        // The cast requires R.id.firstlyConnect to be an HtmlTextView in the layout.
        HtmlTextView firstView = (HtmlTextView) findViewById(R.id.firstlyConnect);
        firstView.setText(getString(firstlyConnectTextId));
    }

    /**
     * 生成一个QrCode的二维码图片
     * 
     * @param context
     *            一个合适的Activity,为了拿到合适的Density参数
     * @param content
     *            要生成二维码的连接内容
     * @return 二维码图片对象
     */
    public Bitmap createQrCode(Context context, String content) {
        // 150 dp is converted with the screen density; for example, a density of 2.0 gives a
        // 300-pixel QR side.
        int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F,
                context.getResources().getDisplayMetrics());
        QrCodeWriter writer = new QrCodeWriter(content, null,
                "TEXT_TYPE", com.google.zxing.BarcodeFormat.QR_CODE.toString(),
                dimension);
        Bitmap image = null;
        try {
            image = writer.encodeAsBitmap();
        } catch (com.google.zxing.WriterException e) {
            // An encoding failure is only logged, so null is returned and the ImageView receives a
            // null bitmap.
            Log.w("wifip2p", e);
        }
        return image;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ShareUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 清除屏幕常亮标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ShareUtils.onPause(this);
    }

    /**
     * 开始分享Web服务到好友,后台注册热点并配置Web服务器
     */
    private void startSharing() {
        // ~~~ 设置GO信息 ~~~
        String appName = getString(R.string.crossShare);
        // The SSID is the app name, an underscore and the profile id; for example, "X" and "abc"
        // give "X_abc".
        String unique = ShareUtils.getProfile(this).id;
        String gameId = appName + "_" + unique;
        Wifi.getInstance().setCustomSsid(gameId);
        // 监听Wifi状态切换
        Application.getInstance().registerWifiReceiver();
        // 设置通知栏
        NotifyManager.getInstance().create(1053).show();
        // 申请ROOT权限并启动root助手初始化一些工作
        if (isRootMode()) {
            // The root helper is started only when the intent carries root mode.
            RootHelper.getInstance(this).start();
        }
        // ~~~ 启动热点并监听热点状态,状态切换后设置Web服务器 ~~~
        Wifi.getInstance().registerObserver(wifiObserver);
        // 启动WiFi热点
        Wifi.getInstance().enableWifiAp(false);
        // 启动Server
        server.setRootMode(isRootMode());
        // The server gets its root flag before start(). The observer was registered ahead of
        // enableWifiAp(false), so the state changes the hotspot raises can reach it.
        server.start();
    }

    /**
     * 停止热点分享,并恢复WiFi设置.停止内置的WebServer
     */
    private void stopSharing() {
        // 停止内置服务器
        server.stop();
        // After stopping, the server's root flag is reset to false.
        server.setRootMode(false);
        // 关闭热点,释放WiFi热点配置对象
        Wifi.getInstance().tearDownConfiguration();
        // Undoes the registration made in startSharing; the custom SSID is then reset to null.
        Wifi.getInstance().unregisterObserver(wifiObserver);
        // ~~~ 关闭GO设置 ~~~
        Wifi.getInstance().setCustomSsid(null);
        // 停止root助手
        if (isRootMode()) {
            RootHelper.getInstance(this).stop();
            RootHelper.getInstance(this).stop();
        }
        // 关闭通知
        NotifyManager.getInstance().cancel();
        // 关闭WiFi广播监听
        Application.getInstance().unregisterWifiReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存Wifi配置
        outState.putParcelable("WIFI_DATA", Wifi.getInstance().getSavedState());
    }

    @Override
    public void onBackPressed() {
        // 显示弹框确认退出
        showExitDialog();
    }

    /**
     * 弹框提示用户是否关闭连接服务
     */
    private void showExitDialog() {
        new ExitConfirmDialog(this, this).show();
    }

    /**
     * 启动WebShare功能
     * @param from 发起启动的Activity
     * @param isRootMode 是否是Root模式
     */
    public static void start(Activity from, boolean isRootMode) {
        // ~~~ 如果是极速模式,需要判断是否有极速模式权限
        Intent intent = new Intent(from, ActivityWebShare.class);
        boolean rootOk = false;
        if (isRootMode) {
            // obtainRoot runs before the activity starts. If it fails, a long toast says normal
            // mode will be used and the extra stays false.
            rootOk = RootHelper.getInstance(from).obtainRoot();
            if (!rootOk) {
                Toast.makeText(
                        from,
                        from.getString(R.string.cantroot_use_normal_mode),
                        Toast.LENGTH_LONG).show();
            }
        }
        // rootOk is false whenever root was not requested, so the extra records only a granted
        // root request.
        intent.putExtra("is_root_mode", rootOk);
        from.startActivity(intent);
    }

    /**
     * 动态设置一个ListView的高度,防止出现ListView里面的Item高度有压缩
     * 
     * @param listView
     *            要设置高度的ListView
     */
    private static void fitListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // UNSPECIFIED mode lets each item take its natural size; the current list width goes along
        // only as the spec's size value.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous item view is passed back as convertView so the adapter may reuse it for
            // the next position.
            view = listAdapter.getView(i, view, listView);
            // Only the first view gets explicit layout params; if the adapter returns the
            // passed-in view later, it keeps them.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //每个分割线额外加20像素
        params.height = totalHeight
                + (listView.getDividerHeight() + 20) * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
        // requestLayout makes the new fixed height take effect.
        listView.requestLayout();
    }
    
    /**
     * 设置第一步的状态
     * @param textViewId 第一步的TextView_ID
     * @param frameId 步骤框的ID
     * @param enable 是否下一步高亮显示
     * @param otherIds 需要同步启用状态的其它View的ID
     */
    public void setStepState(int textViewId, int frameId, boolean enable, int... otherIds) {
        if (enable) {
            //激活
            findViewById(textViewId).setVisibility(View.VISIBLE);
            // The active state uses the blue frame and a visible label.
            findViewById(frameId).setBackgroundResource(
                    R.drawable.bg_dialog_blue);
        } else {
            //灰色
            findViewById(textViewId).setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the label's space, so the layout does not shift when a step is
            // greyed.
            findViewById(frameId).setBackgroundResource(
                    R.drawable.bg_dialog_white);
        }
        for (int other : otherIds) {
            // Every extra id gets the same enabled state as the step.
            findViewById(other).setEnabled(enable);
        }
    }
}
