/*
 * Hosts one peer-to-peer file transfer screen. onCreate turns the "transfer_method" extra (1 to 7)
 * into a Wi-Fi action and an internal mode: start the hotspot, turn on client Wi-Fi, or do
 * neither. The mode then picks which fragment fills R.id.fragment_container. PeerManager calls
 * back through TransferCallback to switch to the send list, show progress or toast a message. The
 * Wifi saved state, mode and method are saved to the Bundle and read back on recreation. The
 * receiver, callback and session service set up in onCreate are released in onDestroy, and the
 * static start helpers are the entry points that set the method extra.
 */
package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.daldevel.android.wifishare.R;

/**
 * 传输界面
 * 1.负责切换接收/发送文件列表界面,发送方等待界面,以及传输进度界面.
 * 
 */
public class ActivityTransport extends BaseActivity implements TransferCallback {
    /** 接收界面状态 */
    private static final int STATE_RECEIVE = 1;
    /** 发送界面状态 */
    private static final int STATE_SEND = 2;
    /** 等待连接界面状态 */
    private static final int STATE_WAIT = 3;
    /** 状态参数 */
    private int mode;
    /** 接收Fragment */
    private Fragment receiveFragment;
    /** 等待Fragment */
    private Fragment waitFragment;
    /** 发送Fragment */
    private Fragment sendFragment;
    /** 进度Fragment */
    private Fragment progressFragment;
    /** 传输方式 */
    private int transferMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Wifi singleton gets the application context before any saved state or configuration
        // is touched below.
        Wifi.getInstance().setContext(getApplicationContext());
        // 恢复崩溃界面
        if (savedInstanceState != null) {
            // ---- 恢复Wifi配置
            Wifi$WifiData restoreState = (Wifi$WifiData) savedInstanceState
                    .getParcelable("WIFI_DATA");
            // Putting the parcelled Wifi state back before the hotspot calls below lets a
            // recreated screen keep its earlier configuration instead of building a new one.
            Wifi.getInstance().setSavedState(restoreState);
            // ---- 恢复状态参数
            mode = savedInstanceState.getInt("state");
            // For methods 3 to 7 the restored mode is overwritten again by the method chain below,
            // so only methods 1 and 2 keep the saved mode; for example, a saved mode 2 reopens the
            // send list.
            transferMethod = savedInstanceState.getInt("transfer_method");
        } else { // 初始化状态参数
            // 创建WiFi热点配置对象
            if (Wifi.getInstance().getSavedState().apConfig == null)
                Wifi.getInstance().setUpConfiguration();
            // With no extra, transferMethod falls back to 0, which matches no branch below and
            // leaves mode 1, so the receive list is shown.
            mode = STATE_RECEIVE;
            transferMethod = getIntent().getIntExtra("transfer_method", 0);
        }

        // --- 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 注册广播接收者
        Application.getInstance().registerWifiReceiver();
        // 注册对端事件回调
        PeerManager.getInstance().setCallback((TransferCallback) this);
        // Started after the callback is set, and stopped in onDestroy after the callback is
        // cleared.
        SessionService.getInstance().start();
        // 创建布局,展示发送或者接收文件列表
        setContentView(R.layout.activity_recv);
        // The three list or wait fragments are built once and reused by the show methods; only the
        // progress fragment is created anew each time.
        receiveFragment = FileListFragmentFactory.newInstance(transferMethod);
        waitFragment = SendFragmentFactory.newInstance();
        sendFragment = TransferFragmentFactory.newInstance(transferMethod);
        // --------- 配置热点并且启动 ---------
        if (STATE_RECEIVE == transferMethod) {
            Wifi.getInstance().startWifiAp();
            setTitle(R.string.receive_files);
        } else if (STATE_SEND == transferMethod) {
            Wifi.getInstance().enableWifi();
            setTitle(R.string.send_files);
        } else if (3 == transferMethod) { // 接收文件方，连接到等待发送方的热点
            Wifi.getInstance().enableWifi();
            setTitle(R.string.receive_files);
            // 状态也发生变化
            mode = 4;
        } else if (4 == transferMethod) { // 发送方，等待接收方连接，并创建热点
            Wifi.getInstance().startWifiAp();
            setTitle(R.string.send_files);
            // 状态也发生变化
            mode = STATE_WAIT;
        } else if (6 == transferMethod) {
            Wifi.getInstance().enableWifi();
            setTitle(R.string.send_files);
            mode = 5;
        } else if (7 == transferMethod) {
            setTitle(R.string.send_files);
            mode = 7;
        } else if (5 == transferMethod) {
            Wifi.getInstance().startWifiAp();
            setTitle(R.string.receive_files);
            // 状态也发生变化
            mode = 6;
        }
        // --------- --------- --------- ---------

        // 切换显示状态
        switch (mode) {
            case STATE_RECEIVE:
            case 5:
            case 6:
                showReceiveFragment();
                break;
            case STATE_SEND:
            case 7:
                showSendFragment();
                break;
            case STATE_WAIT:
                showWaitFragment();
                break;
            case 4:
                // Only method 3 reaches this case. startConnecting supplies the ssid, and the
                // first progress state is derived from that same ssid.
                String ssid = getIntent().getStringExtra("ssid");
                PeerManager.getInstance().joinHotspot(this, new HotspotInfo(ssid));
                showProgress(ShareUtils.stateFromSsid(ssid));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放热点配置对象
        Wifi.getInstance().tearDownConfiguration();
        // 移除回调事件
        PeerManager.getInstance().setCallback((TransferCallback) null);
        // 注销广播接收者
        Application.getInstance().unregisterWifiReceiver();
        // Each registration made in onCreate (receiver, callback, session service, keep-screen-on
        // flag) is undone in this method, along with the hotspot configuration.
        SessionService.getInstance().stop();
        // 清除屏幕常亮标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShareUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareUtils.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存Wifi配置
        outState.putParcelable("WIFI_DATA", Wifi.getInstance().getSavedState());
        // 保存状态参数
        outState.putInt("state", mode);
        // 保存传输方式
        outState.putInt("transfer_method", transferMethod);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean parent = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Plain back navigation is allowed only for method 2 while the first list is still
                // shown (mode 1). Once showSendFragment sets mode 2, the quit dialog appears
                // instead, the same rule onBackPressed applies.
                if (transferMethod == STATE_SEND && mode == STATE_RECEIVE) {
                    parent = super.onOptionsItemSelected(item);
                } else {
                    showQuitDialog(this, transferMethod);
                }
                break;
            default:
                parent = super.onOptionsItemSelected(item);
        }
        return parent;
    }

    @Override
    public void onShowSendList() {
        // 显示发送界面
        showSendFragment();
    }

    @Override
    public void onReturnToSendList() {
        showSendFragment();
    }

    @Override
    public void onTransferState(TransferState state) {
        // Each state update replaces the progress fragment with a new one built from that state.
        showProgress(state);
    }

    @Override
    public void onMessage(String msg) {
        // 更新UI界面提示用户
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // 弹框退出
        if (transferMethod == STATE_SEND && mode == STATE_RECEIVE) {
            super.onBackPressed();
        } else {
            showQuitDialog(this, transferMethod);
        }
    }

    /**
     * 注意,此方法不能作为BACK键的关闭调用,该方法绕过了弹框
     */
    final void exitTransfer() {
        // Methods 1 and 4, the ones that started the hotspot in onCreate, clear the file selection
        // and bring ActivityMain back with CLEAR_TOP and SINGLE_TOP. Every other method takes the
        // default back action, and finish() runs in both cases.
        if (transferMethod == 4 || transferMethod == STATE_RECEIVE) {
            FileSelection.getInstance().clear();
            Intent main = new Intent(this, ActivityMain.class);
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(main);
        } else {
            // Calls the superclass back handling directly, so the quit dialog that this class's
            // onBackPressed shows is skipped.
            super.onBackPressed();
        }
        finish();
    }

    /**
     * 弹出退出确认框,如果当前正在进行数据传输给出相应的提示
     * 
     * @param activity
     *            当前传输Activity的一个实例
     * @param transferMethod
     *            传输模式
     */
    public static void showQuitDialog(final android.support.v4.app.FragmentActivity activity, int transferMethod) {
        String title = "";
        // The message depends on two things: whether PeerManager reports the transfer finished,
        // and whether the method is a receiving one (1, 3 or 5) or any other value, which counts
        // as sending. For example, method 4 with a transfer still running gives quit_sending_msg.
        if (PeerManager.getInstance().isTransferFinished()) {
            if (transferMethod == 1 ||
                    transferMethod == 3
                    || transferMethod == 5) {
                title = activity.getString(R.string.quit_rcvd_msg);
            } else {
                title = activity.getString(R.string.quit_sent_msg);
            }
        } else {
            if (transferMethod == 1 ||
                    transferMethod == 3
                    || transferMethod == 5) {
                title = activity.getString(R.string.quit_recving_msg);
            } else {
                title = activity.getString(R.string.quit_sending_msg);
            }
        }
        // Shown through the activity's support FragmentManager under the tag "dialog".
        DialogHelper.createQuitDialog(title).show(activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * 显示选择文件开始发送文件的界面
     */
    private void showSendFragment() {
        // mode is set because back handling tests it; mode 2 makes back open the quit dialog even
        // for method 2.
        mode = STATE_SEND;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, sendFragment)
                .commit();
    }

    /**
     * 显示进度界面
     */
    private void showProgress(TransferState state) {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        // 更换Fragment
        progressFragment = new TransferProgressFragment(state);
        fm.beginTransaction().replace(R.id.fragment_container, progressFragment).commit();
    }

    /**
     * 显示选择文件进行接收界面
     */
    private void showReceiveFragment() {
        // Setting mode 1 restores plain back navigation for method 2.
        mode = STATE_RECEIVE;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, receiveFragment)
                .commit();
    }

    /**
     * 显示等待发送方连接的界面
     */
    private void showWaitFragment() {
        // Mode 3 routes back and home to the quit dialog, since only method 2 with mode 1 bypasses
        // it.
        mode = STATE_WAIT;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, waitFragment)
                .commit();
    }

    /**
     * 作为接收数据的一方激活
     * 
     * @param activity
     *            界面的引用
     */
    public static void startReceiving(Activity activity) {
        Intent intent = new Intent(activity, ActivityTransport.class);
        // The helpers differ only in the method value, plus the ssid in startConnecting. CLEAR_TOP
        // with SINGLE_TOP removes activities above an existing instance in the task and hands it
        // the intent instead of creating another.
        intent.putExtra("transfer_method", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 作为发送数据的一方启用
     * 
     * @param activity
     *            界面的引用
     */
    public static void startSending(Activity activity) {
        Intent intent = new Intent(activity, ActivityTransport.class);
        // Method 2 makes onCreate turn on client Wi-Fi and show the list built for method 2.
        intent.putExtra("transfer_method", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 作为发送数据的一方启动,先等待接收数据方主动连接
     * 
     * @param activity
     *            界面的引用
     */
    public static void startWaiting(Activity activity) {
        Intent intent = new Intent(activity, ActivityTransport.class);
        // Method 4 makes onCreate start the hotspot and show the waiting fragment (mode 3).
        intent.putExtra("transfer_method", 4);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 作为接收数据的一方启用,先连接发送方
     * 
     * @param activity
     *            界面的引用
     * @param ssid
     *            发送方热点SSID
     */
    public static void startConnecting(Activity activity, String ssid) {
        Intent intent = new Intent(activity, ActivityTransport.class);
        intent.putExtra("transfer_method", 3);
        // Read only in onCreate's mode 4 case, which method 3 leads to.
        intent.putExtra("ssid", ssid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 以传输方式6启动传输界面
     * 
     * @param activity
     *            Activity的引用
     */
    public static void startReceivingFromHotspot(Activity activity) {
        Intent intent = new Intent(activity, ActivityTransport.class);
        // Method 6 is handled in onCreate by enabling client Wi-Fi and showing the receive
        // fragment.
        intent.putExtra("transfer_method", 6);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 发送数据的一方启用
     * 
     * @param activity
     *            Activity的引用
     */
    public static void startSendingToHotspot(Activity activity) {
        Intent intent = new Intent(activity, ActivityTransport.class);
        // Method 7 makes onCreate leave Wi-Fi untouched and show the send list.
        intent.putExtra("transfer_method", 7);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 以传输方式5启动传输界面
     * 
     * @param activity
     *            Activity的引用
     */
    public static void startSendingFromHotspot(Activity activity) {
        Intent intent = new Intent(activity, ActivityTransport.class);
        // Method 5 makes onCreate start the hotspot and show the receive fragment through mode 6.
        intent.putExtra("transfer_method", 5);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
