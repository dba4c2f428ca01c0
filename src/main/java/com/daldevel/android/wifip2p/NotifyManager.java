package com.daldevel.android.wifip2p;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.daldevel.android.wifishare.R;

/**
 * The ongoing "sharing" notification; tapping it returns to the web share screen.
 */
public class NotifyManager {

    private static final NotifyManager instance = new NotifyManager();
    private static final String CHANNEL = "wifip2p_share";

    private int id;

    public static NotifyManager getInstance() {
        return instance;
    }

    private NotifyManager() {
    }

    /** Prepares notification id; show() posts it. */
    public NotifyManager create(int id) {
        this.id = id;
        return this;
    }

    public void show() {
        Context context = Application.getInstance();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, ActivityWebShare.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.webshare_running))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        nm.notify(id, builder.build());
    }

    public void cancel() {
        Context context = Application.getInstance();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
