/*
 * Handles Firebase Cloud Messaging callbacks. A data payload becomes a notification plus a sticky
 * PUSH event on the default EventBus, and a notification payload becomes a plain notification. A
 * refreshed token is forwarded as a SEND_TOKEN event. Both kinds of notification open
 * MainActivity, and because both reuse request code 0 and notification id 0, each new notification
 * replaces the one before it.
 */
package com.allator;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.allator.data.events.BaseEvent;
import com.allator.data.events.EventEnum;
import com.allator.ui.activities.MainActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // The two checks are independent, so a message carrying both payloads posts twice and the
        // second notification replaces the first.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            handleNow(remoteMessage);
        }

// Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Passing null params leaves the launch intent without a "push" extra.
            sendNotification(remoteMessage.getNotification().getBody(), null);
        }

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        sendRegistrationToServer(token);
    }

    private void handleNow(RemoteMessage remoteMessage){
        Map<String, String> data = remoteMessage.getData();
        // A missing key yields null, and Bundle.putString accepts null, so absent fields reach the
        // notification and the event as null values instead of failing.
        String message = data.get("message");
        String action = data.get("a");
        String offerId = data.get("o");
        String bonusId = data.get("b");
        String myCompliment = data.get("c");

        Bundle pushParams = new Bundle();
        pushParams.putString("a", action);
        pushParams.putString("o", offerId);
        pushParams.putString("b", bonusId);
        pushParams.putString("c", myCompliment);

        sendNotification(message, pushParams);

        // A sticky post keeps the latest PUSH event, so a subscriber that registers later still
        // receives it; a newer PUSH replaces the kept one.
        EventBus.getDefault().postSticky(new BaseEvent(EventEnum.PUSH, pushParams));
    }

    private void sendRegistrationToServer(String token) {
        Bundle b = new Bundle();
        b.putString("token", token);

        // A plain post reaches only subscribers that are registered at this moment; nothing is
        // kept for ones that register later.
        EventBus.getDefault().post(new BaseEvent(EventEnum.SEND_TOKEN, b));
    }

    private void sendNotification(String messageBody, Bundle params) {
        Intent intent = new Intent(this, MainActivity.class);
        if (params != null) {
            intent.putExtra("push", params);
        }
        // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later notification overwrite the extras
        // of the existing PendingIntent, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle("Сообщение от " + getString(R.string.app_name))
                        .setSmallIcon(R.drawable.push)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not reset the user's settings
            // for that channel, so calling this on every notification is harmless.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0, notificationBuilder.build());
    }
}
