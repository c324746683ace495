/*
 * Shows one high-importance notification with the given title and text which, when tapped, opens
 * the given activity on top of its manifest parents. A back stack is wrapped in a PendingIntent,
 * the channel is registered on Android O and later, and the notification is posted under a fixed
 * id, so each call replaces the previous one.
 */
package app.projects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

public class NotificationHelper {

    public static void showNotification(Context context, Class<?> cls, String title, String alert) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent mgoingIntent = new Intent(context, cls);

        String msg = "NOTIFICATION";
        mgoingIntent.putExtra("ALRAMNOTIFICATION", msg);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for cls in the manifest, so Back from the opened
        // screen leads to them.
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(mgoingIntent);

        // On API 23 and later the flags are replaced, not combined, so only FLAG_IMMUTABLE is
        // passed.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        100, flags
                );

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not create a second one, so this can
            // run on every call.
            NotificationChannel channel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH );

            notificationManager.createNotificationChannel(channel);

            notificationBuilder = new NotificationCompat.Builder(context, "channel-01");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        RetailUtils.applyNotificationStyle(notificationBuilder, R.drawable.notification_icon);
        Notification note = notificationBuilder
                .setContentTitle(title).setContentText(alert)
                .setAutoCancel(true).setSound(defaultSoundUri).setSmallIcon(R.drawable.notification_icon).setContentIntent(resultPendingIntent).build();
        // The fixed id 100 makes a new call replace a notification still showing; setAutoCancel
        // removes it once tapped.
        notificationManager.notify(100, note);
    }
}
