/*
 * Downloads an image from a URL on a background thread, then posts a high-priority notification on
 * the main thread. The constructor stores the title, message, tap intent and image URL.
 * doInBackground fetches and decodes the image, and AsyncTask hands the resulting Bitmap, or null
 * on any failure, to onPostExecute. That method builds the notification, creates the channel on
 * Android 8.0 and later, and posts it. As AsyncTask requires, each instance can be executed only
 * once.
 */
package app.notifications;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class ImageNotificationTask extends AsyncTask<String, Void, Bitmap> {

    public Context context;
    public String title;
    public String message;
    public String imageUrl;
    public PendingIntent pendingIntent;

    public ImageNotificationTask(Context context, String title, String message, PendingIntent pendingIntent, String imageUrl) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public Bitmap doInBackground(String... strings) {
        try {
            // The varargs passed to execute are ignored; the address always comes from the
            // imageUrl field set in the constructor.
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // Any failure to connect, read or decode, including a malformed URL, is caught below
            // and yields a null bitmap, so the notification is still posted without a picture.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id");
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // Seconds-based id so successive notifications don't replace each other
        int notification_id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(sound);

        // Apply common notification style
        RetailUtils.applyNotificationStyle(builder, R.drawable.notification_icon);

        // The picture is attached only when a tap intent was supplied; with no intent the
        // notification shows text alone even if the download succeeded.
        if (pendingIntent != null) {
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
            builder.setLargeIcon(bitmap);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }




        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0. There the builder's channel id is switched to the
        // high-importance channel created here, which is named after the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("schneider_channel_01", name, importance);
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId("schneider_channel_01");
        }

        // The id is whole seconds since the epoch reduced modulo Integer.MAX_VALUE to fit a
        // non-negative int, so two notifications replace each other only if both were posted
        // within the same second.
        notificationManager.notify(notification_id, builder.build());

    }
}
