/*
 * Shows a notice layout as a full-width panel anchored to the bottom of the screen and sized to
 * its content; it closes when the user touches outside it.
 */
package com.daldevel.ui.impl.notify;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.daldevel.ui.R;
import com.daldevel.ui.core.BaseAppCompatActivity;

public class SpNotifyActivity extends BaseAppCompatActivity {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_notify);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // setFinishOnTouchOutside needs API 11, hence the TargetApi mark.
        setFinishOnTouchOutside(true);
    }
}
