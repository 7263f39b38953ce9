package com.welnenor.hesaptut.common.database;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * @param targetMainActivityClass - if null, tapping the notification opens nothing
     */
    public void showNotification(int id, int smallIconId, String title, String text, Class targetMainActivityClass) {
        // A notification that hides itself when tapped, shown through the support library builder.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.context)
                        .setSmallIcon(smallIconId)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(text);

        if (targetMainActivityClass != null) {
            Intent resultIntent = new Intent(this.context, targetMainActivityClass);

            // The back stack lets Back from the opened activity go to its declared parents.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(targetMainActivityClass);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent is reused and
            // its extras are replaced.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the earlier notification.
        notificationManager.notify(id, mBuilder.build());
    }
}
