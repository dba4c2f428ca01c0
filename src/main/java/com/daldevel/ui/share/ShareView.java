/*
 * Contract between the share screen and its presenter: the presenter adds files and apps, sets the
 * title and check states and hides sections, and the view reports readiness, share taps, check
 * taps and app taps through Listener.
 */
package com.daldevel.ui.share;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

public interface ShareView {

    void addFile(String path,boolean checked);

    interface Listener {
        void onReady();

        void onShareClick();

        void onItemChecked(boolean cancel, int position, String filePath);

        void onItemClick(int position, String packageName);
    }

    void setChecked(boolean cancel, int position, String filePath);

    FragmentActivity getActivity();

    void setDialogTitle(String title);

    void setViewListener(Listener listener);

    void addApp(String packageName, String label, Drawable icon);

    void hideQRCode();

    void hideImageList();
}
