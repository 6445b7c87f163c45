/*
 * Builds the notification that ListenService passes to startForeground; tapping it opens
 * LoadScreenActivity. From Android O onward it first registers the "channel-01" channel that the
 * builder targets. Creating an existing channel again does nothing, so calling this repeatedly is
 * harmless.
 */
package com.selvevik.message.messengerformessage.lite.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.view.activity.LoadScreenActivity;

/**
 * Builds the notification used by the foreground service.
 */

public class NotificationHelper {

    public static Notification buildNotification(Context context, String notificationTitle, String notificationBody) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH applies only when the channel is first created; later calls cannot
            // change the importance of an existing channel.
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Older versions ignore the channel id passed to the builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notificationTitle)
                .setContentText(notificationBody);
        // TaskStackBuilder gives the opened activity a proper back stack. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras on each build.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(new Intent(context, LoadScreenActivity.class));
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }
}
