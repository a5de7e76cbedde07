package com.norvovo.mindi.trump.card.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Registers the game's notification channel at start-up (Android O and up), so it exists before
 * the first notification is posted.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationUtils {

    public NotificationUtils(Context context) {
        // Same id and name as NotificationHelper uses, so both refer to one channel.
        NotificationChannel channel = new NotificationChannel(NotificationHelper.NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }
}
