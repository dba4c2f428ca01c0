/*
 * A draggable floating ad icon that lives in its own WindowManager window. The constructor
 * inflates the small layout, shows the given bitmap and sends the exposure report. onTouchEvent
 * moves the window while the finger drags and treats a short tap as a click. setParams must be
 * called before the first drag, because updateWindowPosition changes those params and applies them
 * again. A click sends the click report and closes the ad through FloatAdHelper; when the ad has a
 * posid it also requests the main ad and passes the parsed response back to FloatAdHelper.
 */
package com.daldevel.universe.omb.floatwindows;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevel.universe.server.AdError2;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.OmbSdkResponse;
import com.daldevel.universe.server.R;
import com.daldevel.universe.omb.adbean.AdItem;
import com.daldevel.universe.omb.adbean.BzyAdResponse;
import com.daldevel.universe.omb.log.Log2;
import com.daldevel.universe.omb.network.report.Tracker;

import java.lang.reflect.Field;

/**
 * Description: 浮空小屏的自定义view
 */
public class FloatBallView extends RelativeLayout {

    private WindowManager windowManager;
    /**
     * Stays null until setParams is called.
     */
    private WindowManager.LayoutParams layoutParams;

    // 容器（子view）宽高
    public static int containerWidth;
    /**
     * These are static, so they hold the sizes from the ball built most recently. They are
     * layout-param values, so they can be the MATCH_PARENT or WRAP_CONTENT constants rather than
     * measured pixels.
     */
    public static int containerHeight;

    // 手指按下和移动时的位置
    private float rawX, rawY;
    // 手指在控件中的位置
    private float touchOffsetX, touchOffsetY;
    // 手指按下时的位置
    private float downRawX, downRawY;

    // 广告数据
    private AdItem adItem;

    public FloatBallView(Context context, Bitmap bitmap, AdItem adItem) {
        super(context);
        this.adItem = adItem;
        windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        View container = findViewById(R.id.fw_small_container);
        containerWidth = container.getLayoutParams().width;
        containerHeight = container.getLayoutParams().height;
        ImageView iconImg = (ImageView) findViewById(R.id.fw_small_iv);
        iconImg.setImageBitmap(bitmap);

        TextView text = findViewById(R.id.fw_small_tv);
        // Gives a whole number from 75 to 90. Math.random() is in [0,1), so the product is below
        // 16 and truncates to 0..15, and then 75 is added.
        int i = (int) (Math.random() * 16) + 75;
        text.setText(i + "%");

        // 触发上报：曝光上报
        Tracker.sender.send(adItem.getShowReport());
    }

    // 处理点击事件
    private void handleClick() {
        // 触发上报：点击上报
        Tracker.sender.send(adItem.getClickReport());
        // 关闭广告
        FloatAdHelper.closeAd(getContext());
        // 请求一次主体广告，获取跳转安装等信息
        String posid = adItem.c_Action.posid;
        // With a null or empty posid the click stops here. The click report and the close have
        // already happened, so only the follow-up request is skipped.
        if (TextUtils.isEmpty(posid)) {
            Log2.log("posid = null, 不做任何操作");
            return;
        }
        Log2.log("点击悬浮球请求广告位的posId= " + posid);
        // The request is asynchronous, so its callbacks run after the ball has already been
        // closed. They still use this view's getContext() for the follow-up handling.
        new AdListener().requestAd(posid, new AdListener.OmbAdCallback() {
            @Override
            public void onLoaded(OmbSdkResponse ombSdkResponse) {
                Log2.log("点击悬浮球后的请求主体广告成功了");
                // The SDK response's extra string is parsed as JSON, and a null result is ignored.
                BzyAdResponse response = BzyAdResponse.fromJson(ombSdkResponse.getExtra());
                if (response != null) {
                    Log2.log("先进行数据转换，这样方便后续的操作");
                    FloatAdHelper.handleAdResponse(getContext(),response);
                }
            }

            @Override
            public void onError(String s) {
                Log2.log("点击悬浮球后的请求主体广告失败了: " + s);
            }

            @Override
            public void onError(AdError2 adError2) {

            }
        });
    }

    /**
     * 更新悬浮球在屏幕的位置
     */
    private void updateWindowPosition() {
        // Puts the window origin where the finger keeps the offset it had inside the view at
        // ACTION_DOWN. For example, a finger at (300, 500) that touched the view at (20, 30)
        // places the window at (280, 470).
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Zero means the height is not resolved yet. A failed lookup leaves it at zero, so the next
     * call tries again.
     */
    private static int cachedStatusBarHeight = 0;

    private int getStatusBarHeight() {
        if (cachedStatusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimension id by reflection, then
                // turns it into pixels with this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                cachedStatusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedStatusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Secondary-pointer actions carry extra bits in getAction() and fall to default, so only
        // the first finger moves the ball.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 以控件的左上角为xy轴坐标原点
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                // 获取屏幕中的位置，getRawX,getRawY 这种获取的是整个屏幕的坐标位置
                downRawX = event.getRawX();
                // Y is measured from below the status bar, the same way updateWindowPosition
                // places the window. The down and current positions start out equal, so an UP with
                // no MOVE in between counts as a click.
                downRawY = event.getRawY() - getStatusBarHeight();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                updateWindowPosition();
                break;
            }
            case MotionEvent.ACTION_UP: {
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Only the last MOVE position is compared, since ACTION_UP's own coordinates are
                // never read. With a 24 px slop, a 10 px wobble still clicks and a 30 px drag does
                // not.
                if (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop) {
                    // 拖动过，不算点击

                } else {
                    // 没有移动，视为点击
                    handleClick();
                    Log2.log("手指离开屏幕");
                }
                break;
            }
            default:
                break;
        }
        // Returning true for DOWN is what makes the system send the rest of the gesture, MOVE and
        // UP, to this view.
        return true; // 表示处理了该事件
    }


    /**
     * Stores the params that updateWindowPosition changes and applies again, so it has to be
     * called before the user can drag.
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

}
