/*
 * Builds a notification that reopens a given activity as a launcher entry, choosing the icon and
 * the builder by API level. On Android 8.0 and later it creates a notification channel first.
 */
package com.norlavik.service.localization;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class NotificationHelper {

    public static Notification createNotification(Context context, Class activity) {
        Intent notificationIntent = new Intent(context, activity);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The fixed request code 100 with FLAG_UPDATE_CURRENT makes every call reuse one pending
        // intent and replace its extras instead of adding another.
        PendingIntent mainIntent = PendingIntent
                .getActivity(context, 100, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        int icon;
        String packageName = context.getPackageName();
        // Icons are found by resource name in the app's own package, and a missing drawable gives
        // 0 from getIdentifier. API 21 and later use the transparent variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = context.getResources()
                          .getIdentifier("icon_transparent", "drawable",
                                  packageName);
        } else {
            icon = context.getResources()
                          .getIdentifier("icon", "drawable", packageName);
        }

        Notification.Builder mBuilder;
        // Android 8.0 and later require a channel id on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel = ensureNotificationChannel(context);
            mBuilder = new Notification.Builder(context, channel);
        } else {
            mBuilder = new Notification.Builder(context);
        }
        mBuilder.setSmallIcon(icon)
                .setContentIntent(mainIntent);
        Notification notification;
        // build() needs API 16; older versions use getNotification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = mBuilder.getNotification();
        } else {
            notification = mBuilder.build(); //16 or higher
        }
        return notification;
    }

    /**
     * Creating a channel whose id already exists doesn't add a second one, so this can run on
     * every call. The id is returned even when the manager is missing, so the builder still
     * receives it.
     */
    private static String ensureNotificationChannel(Context context) {
        String channelId = "indoors_library_general";

        String name = "Indoors";

        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        } else {
            Log.e("Indoors", "could not get NotificationManager!");
        }
        return channelId;
    }

}
