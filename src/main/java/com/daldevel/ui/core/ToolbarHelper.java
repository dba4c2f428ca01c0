/*
 * Puts a Toolbar into the activity's content frame and makes it the support action bar, either
 * from a given instance or from a layout resource.
 */
package com.daldevel.ui.core;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

public class ToolbarHelper {

    public static Toolbar setToolbar(AppCompatActivity activity,Toolbar toolbar){
        ViewGroup contentView=(ViewGroup)activity.findViewById(android.R.id.content);
        // Each call adds another child at full width and wrapped height, so a second call adds a
        // second toolbar.
        contentView.addView(toolbar,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setSupportActionBar(toolbar);
        return toolbar;
    }

    public static Toolbar inflateToolbar(AppCompatActivity activity, int layoutId){
        // Inflated with no parent, so the XML root's layout params are not applied; setToolbar
        // supplies its own.
        Toolbar toolbar=(Toolbar)activity.getLayoutInflater().inflate(layoutId,null,false);
        return setToolbar(activity,toolbar);
    }
}
