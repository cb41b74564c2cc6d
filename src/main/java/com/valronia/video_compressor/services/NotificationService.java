/*
 * Receives Firebase Cloud Messaging messages and turns those with a notification payload into a
 * local notification. onMessageReceived pulls out the title, body, image URL and data map and
 * passes them to sendNotification2. That method makes sure the channel exists. It then either
 * hands the image URL to a background download task or calls postNotification directly with no
 * image. postNotification builds the tap intent from the data map, wraps it in a PendingIntent and
 * posts it under a fixed notification ID.
 */
package com.valronia.video_compressor.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valronia.video_compressor.R;
import com.valronia.video_compressor.screens.splashScreen.SplashScreenActivity;

import modules.videotools.core.notifications.ImageDownloadTask;
import modules.videotools.core.notifications.NotificationCallback;

import java.util.Iterator;
import java.util.Map;

public class NotificationService extends FirebaseMessagingService {
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title       FCM message title received.
     * @param messageBody FCM message body received.
     * @param photoUrl    image to download and show as large icon, or null
     * @param data        message data passed on as intent extras
     */
    public final void sendNotification2(String title, String messageBody, Uri photoUrl, Map<String, String> data) {
        String channelId = "MyApp";
        // From API 26 a notification must belong to a channel, and this id matches the one given
        // to the builder in postNotification. Creating an existing channel again does not reset
        // its user settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel Description");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        Log.d("NotificationService", "sendNotification() called with: " + "title = [" + title + "], messageBody = [" + messageBody + "]data= [" + data + " ]");
        // With an image URL the work goes to the download task, and this method returns without
        // posting anything itself. The callback gets the same title, body and data.
        if (photoUrl != null) {
            ImageDownloadTask notificationPoster2 = new ImageDownloadTask(new NotificationCallback(this, title, messageBody, data));
            notificationPoster2.execute(photoUrl.toString());
            return;
        }
        postNotification(title, messageBody, null, data);
    }

    public void postNotification(String title, String messageBody, Bitmap image, Map<String, String> data) {
        Context context = getApplicationContext();
        PendingIntent contentIntent;
        String targetAppPackageName = data.get("target_app_package_name");

        Intent notificationIntent;
        if (targetAppPackageName != null)
            notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id="
                            + targetAppPackageName));
        else {
            notificationIntent = new Intent(this, SplashScreenActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }

        // pass the message data on as intent extras
        Iterator<String> iter = data.keySet().iterator();
        // Every data entry, including target_app_package_name when present, is copied onto the
        // intent as a string extra.
        while (iter.hasNext()) {
            String key = iter.next();
            notificationIntent.putExtra(key, data.get(key));
        }
        // FLAG_IMMUTABLE states the mutability Android 12 and later require, and FLAG_ONE_SHOT
        // lets the intent be sent only once. Every notification uses request code 0.
        contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder b;
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        b = new NotificationCompat.Builder(this, "MyApp");
        // A null image leaves the notification without a large icon, and auto-cancel dismisses it
        // when tapped.
        b.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setLargeIcon(image)
                .setContentText(messageBody)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(style)
                .setContentIntent(contentIntent).setAutoCancel(true);

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);
        // Because the ID is always 12, each new notification replaces the one still shown instead
        // of stacking beside it.
        notificationManager.notify(12 /* ID of notification */, b.build());

    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        try {
            // Messages without a notification payload, such as data-only ones, produce nothing.
            // Any exception raised while handling is caught and discarded.
            if (remoteMessage.getNotification() != null) {

                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();
                Uri photoUrl = remoteMessage.getNotification().getImageUrl();
                Map<String, String> data = remoteMessage.getData();


                sendNotification2(title, message, photoUrl, data);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Called when a new registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        // Only defers to the superclass; the new token is not stored or sent anywhere here.
        super.onNewToken(token);
    }


}
