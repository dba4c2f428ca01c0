package com.branebex.gdtsdk.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldevel.universe.omb.floatwindows.WindowParamsBuilder;
import com.daldevel.universe.server.AppContext;

/**
 * The floating ring over other apps that shows the reward ("优惠券" or "N 元").
 */
public class WindowController {
    private static final WindowController instance = new WindowController();
    private TextView ring;

    public static WindowController getInstance() {
        return instance;
    }

    public void show(String text) {
        dismiss();
        Context context = AppContext.get();
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#E0F44336"));
        view.setBackground(circle);
        WindowManager.LayoutParams params = new WindowParamsBuilder().setWidth(size).setHeight(size).build(context);
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
            ring = view;
        } catch (Exception e) {
            ring = null;
        }
    }

    public void dismiss() {
        if (ring != null) {
            try {
                ((WindowManager) ring.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(ring);
            } catch (Exception e) {
                // already removed
            }
            ring = null;
        }
    }
}
