/*
 * Builds one persistent notification showing four ads and routes a tap on each back to
 * NotificationNativeService. init parses four JSON strings into ad groups and takes the first item
 * of each. It then creates the channel and builder and loads the four icons strictly one after
 * another. Each loader's success or failure callback fills the next slot, and the fourth calls
 * postNotification. All state is static, so a later init overwrites the earlier ads, and
 * postNotification relies on init having filled every field.
 */
package com.example.notificationlib;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.example.notificationlib.service.NotificationNativeService;
import com.daldevel.universe.omb.adbean.AdItem;
import com.daldevel.universe.omb.adbean.BzyAdResponse;
import com.daldevel.universe.omb.image.BitmapCallback;
import com.daldevel.universe.omb.image.BitmapLoader;
import com.daldevel.universe.omb.log.Log2;
import com.daldevel.universe.omb.network.report.Tracker;

import java.util.List;

public class SdkNotificationManager {

    /**
     * Parsed groups for slots one to four; each group's rawJson is attached to its slot's tap
     * intent.
     */
    private static BzyAdResponse firstAdGroup;
    private static BzyAdResponse secondAdGroup;
    private static BzyAdResponse thirdAdGroup;
    private static BzyAdResponse fourthAdGroup;

    /**
     * First item of each group, shown in the matching slot and attached to its tap intent.
     */
    private static AdItem firstAd;
    private static AdItem secondAd;
    private static AdItem thirdAd;
    private static AdItem fourthAd;

    private static Notification notification;
    private static Notification.Builder notificationBuilder;
    private static RemoteViews remoteViews;
    private static Context context;
    /**
     * Set only when init receives an Activity and never cleared here; AdActionHandler reads it to
     * decide whether a confirmation dialog can be shown.
     */
    private static Activity activity;
    private static NotificationManager notificationManager;


    public static Activity getActivity() {
        return activity;
    }

    /**
     * Created on first use and cached, so the Context of later calls is ignored.
     */
    private static NotificationManager getNotificationManager(Context context) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    public static void init(Context context, List<String> adStringList) {
        // The Activity is stored before the list check, so it is kept even when init returns
        // early.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Exactly four strings are required; three or five leave the notification unbuilt.
        if (adStringList == null || adStringList.size() != 4) {
            Log2.log("不满足当前通知栏条件");
            return;
        }
        Log2.log("开始创建常驻通知栏");

        firstAdGroup = BzyAdResponse.fromJson(adStringList.get(0));
        secondAdGroup = BzyAdResponse.fromJson(adStringList.get(1));
        thirdAdGroup = BzyAdResponse.fromJson(adStringList.get(2));
        fourthAdGroup = BzyAdResponse.fromJson(adStringList.get(3));

        // An empty "list" parses to null items.
        if (firstAdGroup.adItems == null || secondAdGroup.adItems == null
                || thirdAdGroup.adItems == null || fourthAdGroup.adItems == null) {
            Log2.log("不满足当前通知栏条件");
            return;
        }
        firstAd = firstAdGroup.adItems.get(0);
        secondAd = secondAdGroup.adItems.get(0);
        thirdAd = thirdAdGroup.adItems.get(0);
        fourthAd = fourthAdGroup.adItems.get(0);

        SdkNotificationManager.context = context;
        getNotificationManager(context);

        // From Android O a channel must exist before posting; every init passes the same channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log2.log("适配高版本，创建常驻通知栏");
            String id = "common_sdk_channel_id";
            String name = "common_sdk_channel_name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder = new Notification.Builder(SdkNotificationManager.context, id);
        } else {
            Log2.log("适配低版本，创建常驻通知栏");
            notificationBuilder = new Notification.Builder(SdkNotificationManager.context);
        }
        // Ongoing with auto-cancel off, so the user cannot swipe it away; DEFAULT_ALL requests the
        // default sound, vibration and lights.
        notification = notificationBuilder
                .setSmallIcon(R.drawable.sdk_img_tongzhi)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // The custom layout is filled slot by slot below and becomes the content view only in
        // postNotification.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.common_sdk_notification);

        // The four ad icons are loaded one after another; the notification is posted after the last one
        remoteViews.setTextViewText(R.id.notification_item_tv_1, firstAd.getTitle());
        // A show report goes out only for a non-null bitmap; a failed or null icon still moves on
        // to slot two, so one bad icon never blocks the notification.
        new BitmapLoader(context, new BitmapCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                Log2.log("SdkNotificationManager onLoadSuccess: 加载广告位置1 logo成功");

                if (null != bitmap) {
                    Log.e("wsj", "SdkNotificationManager onLoadSuccess: null != bitmap");
                    remoteViews.setImageViewBitmap(R.id.notification_item_iv_1, bitmap);
                    //上报展示
                    Tracker.sender.send(firstAd.getShowReport());
                }

                bindSecondAd();
            }

            @Override
            public void onLoadFailed(String failedUrl) {
                Log.e("wsj", "SdkNotificationManager onLoadFailed: 加载广告位置1 logo失败");
                bindSecondAd();
            }
        }).execute(firstAd.getIconImg());

    }

    /**
     * Second link in the chain; either outcome continues to slot three.
     */
    private static void bindSecondAd() {
        remoteViews.setTextViewText(R.id.notification_item_tv_2, secondAd.getTitle());
        new BitmapLoader(context, new BitmapCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                Log.e("wsj", "SdkNotificationManager onLoadSuccess: 加载位置2广告logo成功");
                if (null != bitmap) {
                    Log.e("wsj", "SdkNotificationManager onLoadSuccess: 位置2 null != bitmap");
                    remoteViews.setImageViewBitmap(R.id.notification_item_iv_2, bitmap);
                    //上报展示
                    Tracker.sender.send(secondAd.getShowReport());
                }
                bindThirdAd();
            }

            @Override
            public void onLoadFailed(String failedUrl) {
                Log.e("wsj", "SdkNotificationManager onLoadFailed: 加载位置2广告logo失败");
                bindThirdAd();
            }
        }).execute(secondAd.getIconImg());
    }

    /**
     * Third link; either outcome continues to slot four.
     */
    private static void bindThirdAd() {
        remoteViews.setTextViewText(R.id.notification_item_tv_3, thirdAd.getTitle());
        new BitmapLoader(context, new BitmapCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                Log.e("wsj", "SdkNotificationManager onLoadSuccess: 加载位置3广告logo成功");
                if (null != bitmap) {
                    Log.e("wsj", "SdkNotificationManager onLoadSuccess: 位置3 null != bitmap");
                    remoteViews.setImageViewBitmap(R.id.notification_item_iv_3, bitmap);
                    //上报展示
                    Tracker.sender.send(thirdAd.getShowReport());
                }
                bindFourthAd();
            }

            @Override
            public void onLoadFailed(String failedUrl) {
                Log.e("wsj", "SdkNotificationManager onLoadFailed: 加载位置3广告logo失败");
                bindFourthAd();
            }
        }).execute(thirdAd.getIconImg());
    }

    /**
     * Last link: both callbacks post the notification, so it appears once, after all four loads
     * have finished.
     */
    private static void bindFourthAd() {
        remoteViews.setTextViewText(R.id.notification_item_tv_4, fourthAd.getTitle());
        new BitmapLoader(context, new BitmapCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                Log.e("wsj", "SdkNotificationManager onLoadSuccess: 加载位置4广告logo成功");
                if (null != bitmap) {
                    Log.e("wsj", "SdkNotificationManager onLoadSuccess: 位置4 null != bitmap");
                    remoteViews.setImageViewBitmap(R.id.notification_item_iv_4, bitmap);
                    //上报展示
                    Tracker.sender.send(fourthAd.getShowReport());
                }
                postNotification();
            }

            @Override
            public void onLoadFailed(String failedUrl) {
                Log.e("wsj", "SdkNotificationManager onLoadFailed: 加载位置4广告logo失败");
                postNotification();
            }
        }).execute(fourthAd.getIconImg());

    }

    /**
     * Every PendingIntent uses request code 2184, but each carries a different action, so they do
     * not match one another. FLAG_CANCEL_CURRENT therefore replaces only the same slot's intent
     * from an earlier post, keeping its extras current.
     */
    private static void postNotification() {
        // Plain assignment overwrites whatever flags build() produced, leaving only
        // FLAG_ONGOING_EVENT.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        Intent intentParent = new Intent();
        // A tap outside the four slots sends the position0 action with no ad extras.
        PendingIntent postTapIntent = PendingIntent.getService(context, 2184,
                intentParent.setAction("com.daldevel.commonsdk.action.position0").setClass(context, NotificationNativeService.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentChild1 = new Intent();
        // Each slot intent carries its AdItem and its group's raw JSON for
        // NotificationNativeService to act on.
        PendingIntent intent1 = PendingIntent.getService(context, 2184,
                intentChild1.setAction("com.daldevel.commonsdk.action.position1").setClass(context, NotificationNativeService.class).putExtra("adItem", firstAd).putExtra("bzyJson", firstAdGroup.rawJson), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent intentChild2 = new Intent();
        PendingIntent intent2 = PendingIntent.getService(context, 2184,
                intentChild2.setAction("com.daldevel.commonsdk.action.position2").setClass(context, NotificationNativeService.class).putExtra("adItem", secondAd).putExtra("bzyJson", secondAdGroup.rawJson), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent intentChild3 = new Intent();
        PendingIntent intent3 = PendingIntent.getService(context, 2184,
                intentChild3.setAction("com.daldevel.commonsdk.action.position3").setClass(context, NotificationNativeService.class).putExtra("adItem", thirdAd).putExtra("bzyJson", thirdAdGroup.rawJson), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent intentChild4 = new Intent();
        PendingIntent intent4 = PendingIntent.getService(context, 2184,
                intentChild4.setAction("com.daldevel.commonsdk.action.position4").setClass(context, NotificationNativeService.class).putExtra("adItem", fourthAd).putExtra("bzyJson", fourthAdGroup.rawJson), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        remoteViews.setOnClickPendingIntent(R.id.common_sdk_notification_item_1, intent1);
        remoteViews.setOnClickPendingIntent(R.id.common_sdk_notification_item_2, intent2);
        remoteViews.setOnClickPendingIntent(R.id.common_sdk_notification_item_3, intent3);
        remoteViews.setOnClickPendingIntent(R.id.common_sdk_notification_item_4, intent4);

        // contentIntent and contentView are set directly on the built Notification, after the
        // builder has finished.
        notification.contentIntent = postTapIntent;
        notification.contentView = remoteViews;
        // A fixed id, so each later post replaces this notification instead of adding another.
        notificationManager.notify(2457, notification);
    }

}
