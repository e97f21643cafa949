/*
 * Posts a high-priority local notification that opens SplashActivity when tapped, and checks
 * whether the app may show notifications at all. Both methods are static and keep no state.
 * UpNotification builds the tap intent, registers a channel on newer platforms, then hands the
 * built notification to the system under the caller's id.
 */
package com.ralmevia.userapp.Model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SplashActivity;

public class NotificationTool {
    //check notification is permitted
    public static boolean isNotification(Context context) {
        // Reports only the app-wide notification setting; UpNotification does not call this and
        // posts without checking.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    //notification
    public static void UpNotification(Context _context, int _Id, String title, String text) {
        //when user taps the notification, user goes to the SplashActivity
        Intent notifyIntent = new Intent(_context,
                SplashActivity.class);
        // CLEAR_TOP means that if SplashActivity is already in the task, the activities above it
        // are closed instead of stacking on top of them.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code is the notification id, so each notification has its own intent. FLAG_ONE_SHOT lets the intent be sent only once.
        PendingIntent notifyPendingIntent = PendingIntent
                .getActivity(_context, _Id,
                        notifyIntent, PendingIntent.FLAG_ONE_SHOT);

        //add Sound
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //choice provide Notification support
        NotificationManager mNotificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from API 26 on; the channel is registered on every call, and registering
        // an existing id keeps the importance it first had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "0";
            String channelName = "Bluetooth State";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(_context, channelId);
        }
        else {
            builder = new Notification.Builder(_context);
        }
        // setPriority only affects platforms below API 26; from API 26 the channel's importance
        // applies instead.
        builder.setAutoCancel(true)
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(notifyPendingIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(defaultSoundUri);
        // Posting again with the same _Id replaces the earlier notification rather than adding
        // another.
        mNotificationManager.notify(_Id,builder.build());
    }
}
