/*
 * Activity shown after a failed scan. It offers a way to start a new scan through scanAgain, which
 * takes a View as a layout click handler would.
 */
package com.daldevel.presenter.ui.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldevel.presenter.R;
import com.daldevel.ui.core.BaseAppCompatActivity;

public class ActivityScanFail extends BaseAppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_fail);
        setTitle(R.string.scan_fail);
    }

    public void scanAgain(View view){
        ZBarScannerActivity.startScan(this);
        // Finishing after launching the scanner keeps this failure screen off the back stack
        // behind it.
        this.finish();
    }

    public static void start(Activity from){
        Intent intent = new Intent(from, ActivityScanFail.class);
        from.startActivity(intent);
    }
}
