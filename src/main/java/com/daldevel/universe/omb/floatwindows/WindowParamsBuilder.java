/*
 * Builds WindowManager.LayoutParams for a floating window. Callers set only the values they need
 * through chained setters, and build fills each field that is still zero with a default:
 * not-focusable, touch-passing flags, MATCH_PARENT size, bottom gravity, and a window type picked
 * from the SDK level and the overlay permission. Because zero means "unset", an explicit 0 for
 * flags, width, height, type or gravity is replaced by its default. build also writes those
 * defaults back into the builder's fields. getWindowType and canDrawOverlays are static and work
 * without a builder.
 */
package com.daldevel.universe.omb.floatwindows;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Description: WindowManager.LayoutParams的参数包装器：
 * 目的是：自定义WindowManager.LayoutParams需要很多参数，我们不一一传入，只需要传入与默认值不同的即可
 */
public class WindowParamsBuilder {


    private WindowManager.LayoutParams layoutParams;
    /**
     * Zero marks each of these as unset for build.
     */
    protected int x, y, width, height, type, flags, gravity;

    /**
     * 获取悬浮窗的window type
     */
    public static int getWindowType(Context context) {
        // This starting type is kept only below SDK 19; from 19 on, a branch below replaces it.
        int typeCompat = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        if (Build.VERSION.SDK_INT >= 19) {
            Log.e("yzy", "typeCompat: 手机版本大于19");
            // With the permission: TYPE_TOAST on 19–24, TYPE_PHONE on 25, and
            // TYPE_APPLICATION_OVERLAY from 26, where the later check overrides the earlier one.
            // Without the permission: TYPE_TOAST.
            if (canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT > 24) {
                    typeCompat = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    typeCompat = WindowManager.LayoutParams.TYPE_TOAST;
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    typeCompat = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }

            } else {
                typeCompat = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        Log.e("yzy", "typeCompat: " + (canDrawOverlays(context) ? "有" : "无") + "悬浮窗的权限");
        // This check runs last. When the ro.miui.ui.version.name property equals V6 (any case),
        // TYPE_TOAST replaces every earlier choice.
        boolean isMiuiV6 = "V6".equalsIgnoreCase(SystemProperties.get("ro.miui.ui.version.name", ""));
        if (isMiuiV6) {
            typeCompat = WindowManager.LayoutParams.TYPE_TOAST;
            Log.e(TAG, "TYPE_TOAST");
        }

        Log.e("yzy", "typeCompat: 悬浮窗的type：" + typeCompat);
        return typeCompat;
    }

    // 判断是否有悬浮窗权限
    static boolean canDrawOverlays(Context context) {
        boolean result = false;
        // Below SDK 19 the permission counts as granted.
        if (Build.VERSION.SDK_INT < 19) {
            result = true;
        } else if (Build.VERSION.SDK_INT < 23) {
            // On 19–22, AppOpsManager is reached by reflection. The service name and MODE_ALLOWED
            // are read from static fields, then checkOp is called with op 24, the calling uid and
            // this package. Any reflection failure counts as not granted.
            try {
                Class clazz = Class.forName("android.content.Context");
                Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);
                Object object = field.get(clazz);
                if (object instanceof String) {
                    String appOpsServiceName = (String) object;
                    Method method = clazz.getMethod("getSystemService", String.class);
                    Object appOpsService = method.invoke(context, appOpsServiceName);

                    clazz = Class.forName("android.app.AppOpsManager");
                    field = clazz.getDeclaredField("MODE_ALLOWED");
                    field.setAccessible(true);
                    int modeAllowed = field.getInt(clazz);

                    method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                    int mode = (Integer) method.invoke(appOpsService, 24, Binder.getCallingUid(), context.getPackageName());
                    result = mode == modeAllowed;
                }
            } catch (Exception e) {
                result = false;
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            // From 26, the system_alert_window op is checked without throwing, and both
            // MODE_ALLOWED and MODE_IGNORED count as granted. A null AppOpsManager leaves the
            // result false.
            AppOpsManager appOpsManager =
                    (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager != null) {
                int mode =
                        appOpsManager.checkOpNoThrow(
                                "android:system_alert_window", Process.myUid(), context.getPackageName());
                result = mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED;
            }
        } else {
            // Only SDK 23–25 reach this branch.
            result = Settings.canDrawOverlays(context);
        }
        return result;
    }


    /**
     * 创建WindowManager.LayoutParams的生成器
     * 目的是：用户传入与默认配置不一样的参数
     */
    public WindowManager.LayoutParams build(Context context) {

        if (flags == 0) {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
        if (width == 0) {
            width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        if (height == 0) {
            height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        if (type == 0) {
            type = getWindowType(context);
        }
        if (gravity == 0) {
            gravity = Gravity.BOTTOM;
        }
        if (y == 0) {
            y = 0;
        }
        if (x == 0) {
            x = 0;
        }

        // The three-argument constructor already gives MATCH_PARENT width and height, so only the
        // height is overridden. Any other width goes through the five-argument constructor
        // together with the height.
        if (width == LinearLayout.LayoutParams.MATCH_PARENT) {
            layoutParams = new WindowManager.LayoutParams(type, flags, PixelFormat.TRANSLUCENT);
            layoutParams.height = height;
        } else {
            layoutParams = new WindowManager.LayoutParams(width, height, type, flags, PixelFormat.TRANSLUCENT);
        }
        // Gravity, x and y are copied after both branches. x and y are offsets from the edges that
        // the gravity names.
        layoutParams.gravity = gravity;
        layoutParams.y = y;
        layoutParams.x = x;
        return layoutParams;
    }

    private static final String TAG = WindowParamsBuilder.class.getSimpleName();

    /**
     * Each setter returns this, so calls can be chained before build.
     */
    public WindowParamsBuilder setY(int y) {
        this.y = y;
        return this;
    }

    public WindowParamsBuilder setX(int x) {
        this.x = x;
        return this;
    }

    public WindowParamsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public WindowParamsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public WindowParamsBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public WindowParamsBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }


}
