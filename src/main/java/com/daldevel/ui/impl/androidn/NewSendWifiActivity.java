/*
 * Screen with a single tappable view that sends the user to the system tethering settings, plus
 * two reflection helpers that read the device's Wi-Fi hotspot state and hotspot network name from
 * WifiManager. The ClientContract methods carry no behaviour here: the listener is ignored, the
 * name setters discard their input and getArguments returns null. The two hotspot helpers are
 * public and are not called from within this class.
 */
package com.daldevel.ui.impl.androidn;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.contract.ClientContract;
import com.daldevel.ui.core.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NewSendWifiActivity extends BaseActivity implements ClientContract {
    private TextView openApView;
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_newfile);
        // setContentView must run first, or findViewById has no layout to search and the click
        // listener below cannot be attached.
        openApView = (TextView) findViewById(R.id.open_ap);

        openApView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTetherSettings();
            }
        });

    }
    public void showTips(){

    }
    @Override
    protected void onContentReady() {
        super.onContentReady();
        showAppBackIcon();
    }

    @Override
    public void setViewListener(ViewListener viewListener) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void setupInteraction() {

    }

    @Override
    public void setHostName(String s) {
    }

    @Override
    public void setClientName(String s) {
    }

    @Override
    public Bundle getArguments() {
        return null;
    }

    private void openTetherSettings() {
        Intent intent = new Intent();
        // With the new-task flag the Settings activity is placed in a task for its own app instead
        // of this app's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Opens the system Settings tethering screen through an explicit component name; a device
        // without such an activity leaves the tap without effect.
        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity");
        intent.setComponent(cn);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }
	
	
    /**
     * 判断WIFI是否处于打开热点状态
     *
     * @param context 上下文对象
     * @return true 开启 false 未开启
     */
    public boolean isWifiApOpen(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The hotspot state getter and the enabled constant are looked up by name at run time
            // on the manager's runtime class; if either cannot be found or accessed, one of the
            // catches below runs and the method reports false.
            Method method = manager.getClass().getDeclaredMethod("getWifiApState");
            int state = (Integer) method.invoke(manager);
            Field field = manager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
            int value = (Integer) field.get(manager);
            // The result is true only when the reported state equals that constant; any other
            // state value gives false.
            if (state == value) {
                return true;
            } else {
                return false;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getWifiAp(Context context) {
        try {
            WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The hotspot configuration is fetched by reflection in the same way; its SSID is
            // logged at error level and returned, and a missing or inaccessible method yields null
            // instead.
            Method method = wifimanager.getClass().getDeclaredMethod("getWifiApConfiguration");
            WifiConfiguration wcfg = (WifiConfiguration) method.invoke(wifimanager);
            Log.e("NewSendWifiActivity", "wifi热点名称= " + wcfg.SSID);
            return wcfg.SSID;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
