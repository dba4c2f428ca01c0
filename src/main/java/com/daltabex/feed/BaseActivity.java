/*
 * Memoizes findViewById lookups for each activity instance in a map keyed by view id, which is
 * created lazily on the first lookup. Subclasses call _$_findCachedViewById for repeated lookups
 * and _$_clearFindViewByIdCache to drop the stored views.
 */
package com.daltabex.feed;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    private HashMap viewCache;

    public void _$_clearFindViewByIdCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * A lookup that returns null is stored as null, and that reads as a miss, so an absent id is
     * searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if((view = (View)this.viewCache.get(id)) == null) {
            View found = this.findViewById(id);
            view = found;

            this.viewCache.put(id, found);
        }

        return view;
    }

}
