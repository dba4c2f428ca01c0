/*
 * Subclass that keeps all of SingleFragmentActivity's hosting and back behaviour but launches
 * itself as the target class.
 */
package com.daldevel.ui.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SingleFragmentActivityNoHistory extends SingleFragmentActivity {


    /**
     * Static methods hide rather than override, so calling SingleFragmentActivity.start still
     * opens the parent class; unlike the parent, this start ignores the "anim" flag when
     * launching.
     */
    public static void start(Activity activity, String className, String title, Bundle args) {
        activity.startActivity(buildIntent(activity, className, title, args));
    }

    public static void startForResult(Activity activity, String className, String title, Bundle args, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, className, title, args), requestCode);
    }

    private static Intent buildIntent(Activity context, String className, String winTitle, Bundle args) {
        Intent intent = new Intent();
        intent.setClass(context, SingleFragmentActivityNoHistory.class);
        intent.putExtra("CLZ_NAME", className);
        intent.putExtra("ACT_TITLE", winTitle);
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }
}
