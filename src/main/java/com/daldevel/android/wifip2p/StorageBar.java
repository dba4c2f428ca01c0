/*
 * A progress bar that shows storage use. Each time its text is requested, it reads total and free
 * space, sets the progress to the used percentage and formats the used and free sizes into a
 * string resource.
 */
package com.daldevel.android.wifip2p;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.daldevel.android.wifishare.R;

public class StorageBar extends TextProgressBar {

    public StorageBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StorageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StorageBar(Context context) {
        super(context);
    }

    @Override
    protected String getProgressText() {
        double total = NetworkUtils.getTotalStorageMb() / 1024F;
        double free = NetworkUtils.getFreeStorageMb() / 1024F;
        // Example: 64 GB total and 16 GB free give (64-16)/64*100 = 75; the cast truncates any
        // fraction.
        int progress = (int) ((total - free) / total * 100);
        setProgress(progress);
        // Two decimals in the default locale, e.g. 16.00GB; the resource gets used first, then
        // free.
        String free_str = (new StringBuilder(String.valueOf(String.format("%.2f", Double.valueOf(free))))).append("GB").toString();
        String used_str = (new StringBuilder(String.valueOf(String.format("%.2f", Double.valueOf(total - free))))).append("GB").toString();
        return getResources().getString(R.string.storage_info, new Object[]{
                used_str, free_str
        });
    }

    @Override
    protected int getTextColor() {
        return Color.WHITE;
    }
}
