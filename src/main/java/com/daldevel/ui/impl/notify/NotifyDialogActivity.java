/*
 * Shows a full-screen, dialog-styled activity whose one confirm button closes it; start launches
 * it from any Activity.
 */
package com.daldevel.ui.impl.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daldevel.ui.R;
import com.daldevel.ui.core.BaseAppCompatActivity;

public class NotifyDialogActivity extends BaseAppCompatActivity {

    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks up the dialog
        // style.
        setTheme(R.style.SplashDialogStyle);
        setContentView(R.layout.activity_notify_dialog);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
                 confirmButton=(Button)findViewById(R.id.btn_confirm);
                 confirmButton.setOnClickListener(new View.OnClickListener(){
                     @Override
                     public void onClick(View v) {
                         //交互
                         finish();
                     }
                 });
    }


    /**
     * Launches with a plain explicit intent, with no extras or flags.
     */
    public static void start(Activity activity){
        Intent intent=new Intent(activity,NotifyDialogActivity.class);
        activity.startActivity(intent);
    }
}
