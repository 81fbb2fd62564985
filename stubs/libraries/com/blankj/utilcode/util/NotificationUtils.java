/* Stand-in for AndroidUtilCode (com.blankj:utilcode): NotificationUtils, the members called. */
package com.blankj.utilcode.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Posts a notification on a channel named after the app's package, creating that channel first on
 * Android 8 and later.
 */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    /** Posts notification id on the app's default channel, built by the consumer. */
    public static void notify(int id, Utils.Consumer<NotificationCompat.Builder> consumer) {
        Context app = Utils.getApp();
        String channelId = app.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(
                        new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, channelId);
        if (consumer != null) {
            consumer.accept(builder);
        }
        NotificationManagerCompat.from(app).notify(id, builder.build());
    }
}
