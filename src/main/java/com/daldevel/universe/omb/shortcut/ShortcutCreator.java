package com.daldevel.universe.omb.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

/**
 * Puts a launcher shortcut on the home screen that opens a URL.
 */
public class ShortcutCreator {

    public static void create(Context context, String url, String title, boolean duplicate, Bitmap icon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, String.valueOf((title + url).hashCode()))
                .setShortLabel(title)
                .setIcon(IconCompat.createWithBitmap(icon))
                .setIntent(intent)
                .build();
        if (ShortcutManagerCompat.requestPinShortcut(context, info, null)) {
            ShortcutHelper.remember(context, title, url);
        }
    }
}
