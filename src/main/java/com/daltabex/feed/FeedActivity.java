/*
 * Hosts the feed screen. onCreate inflates the layout and puts a new FeedFragment into the flFeed
 * container. Both cancel and denied open the same dialog, whose confirm button passes this
 * activity to PermissionUtils.goToMenu.
 */
package com.daltabex.feed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ck.permissionlib.c.PermissionUtils;
import com.daltabex.feed.ui.FeedFragment;

import java.util.HashMap;

public class FeedActivity extends BaseActivity {

    /**
     * Backs this class's overrides of both cache methods, so the map in BaseActivity is never
     * filled for this activity.
     */
    private HashMap viewCache2;

    public final void cancel() {
        this.showPermissionDialog();
    }

    public final void denied() {
        this.showPermissionDialog();
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feed);
        this.loadFeedFragment();
    }

    private final void loadFeedFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        // replace removes any fragment already in flFeed before adding the new one, and this runs
        // on every onCreate, including one after the activity is recreated.
        fragmentManager.beginTransaction().replace(R.id.flFeed, (Fragment)(new FeedFragment())).commit();
    }

    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("用户提示");
        builder.setMessage("缺少必要，请前往设置界面，再勾选 必要 权限");

        String positiveText = "确定";

        // Only a positive button is set, so the dialog offers no explicit way to decline.
        builder.setPositiveButton((CharSequence)positiveText, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                PermissionUtils.goToMenu(FeedActivity.this);
            }

        }));

        builder.create();
        builder.show();
    }

    public void _$_clearFindViewByIdCache() {
        if(this.viewCache2 != null) {
            this.viewCache2.clear();
        }

    }

    /**
     * Uses the same lookup-and-store logic as BaseActivity, against viewCache2; a null result is
     * stored and read as a miss next time.
     */
    public View _$_findCachedViewById(int id) {
        if(this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }

        View view;
        if((view = (View)this.viewCache2.get(id)) == null) {
            View found = this.findViewById(id);
            view = found;

            this.viewCache2.put(id, found);
        }

        return view;
    }
}
