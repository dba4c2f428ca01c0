/*
 * File view fragment that places a ResourceDetailPage in its content container the first time it
 * is created.
 */
package com.daldevel.presenter.ui.resource;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.daldevel.ui.impl.resource.filebrowser.FileViewFragment;

public class ResourceFragment extends FileViewFragment {

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the earlier child,
        // and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            try {
                fragmentManager
                        .beginTransaction()
                        .add(getContentViewId(), new ResourceDetailPage())
                        .commit();
            } catch (final IllegalArgumentException e) {
                // The failure is only logged, and no detail page is added.
                Log.e("DE_TEST", "file View Error", e);
            }
        }
    }

}
