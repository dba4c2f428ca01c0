/*
 * Shows the connection screen; tapping its wifi_list text opens the system Wi-Fi settings, and the
 * presenter and interaction hooks are left empty.
 */
package com.daldevel.ui.impl.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.core.BaseActivity;

public class CreatConnectActivity extends BaseActivity {
    private TextView wifiListView;

    @Override
    public void setViewListener(ViewListener presenter) {

    }

    @Override
    public void setupInteraction() {

    }

    /**
     * Create Activity
     *
     * @param state Store the saved state of the activity
     */
    @Override
    protected void initContent(Bundle state) {
        setContentView(R.layout.activity_create_connect);
        wifiListView = (TextView) findViewById(R.id.wifi_list);
        wifiListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This action string is the one the platform defines for its Wi-Fi settings
                // screen.
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // The back icon is shown once the base class reports the content as ready.
        showAppBackIcon();
    }


}
