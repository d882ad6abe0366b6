/*
 * Shows and clears a single ongoing notification asking the user to unlock with the PIN. Its id is
 * kept in the default SharedPreferences, so a later call, even from another instance, can cancel
 * it. notifyInput first cancels whatever id is stored. It posts a new notification under a random
 * id only while the token channel is locked, and otherwise just stores a random id from a lower
 * range. A stored 0 means no notification, which getNotificationId reports as null. The public
 * methods are synchronized on the instance, and the application context must implement
 * UnifiedPinContext.
 */
package com.lanrilor.keymanagement.unifiedpin;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.lanrilor.core.R;
import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinInputManager;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.util.Logger;

import java.util.Random;

public class UnifiedPinInputNotificationManager implements UnifiedPinInputManager {
    /** Request code of the unlock pending intent */
    public static final int NOTIFICATION_ID = 1;
    /**
     * SharedPreferences key of the stored id; the value 0 under this key means none.
     */
    public static final String PREF_NOTIFICATION_ID = "unified_pin_notification";

    private final Context context;

    public UnifiedPinInputNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * @return suggested notification
     */
    private Notification buildNotification() {
        CharSequence message = String.format(context.getString(R.string.awsdk_notification_message), SDKLoginSettingsHelper.getAppName(context));

        final Intent intent = getUnlockIntent();
        final Intent[] unlockIntentTask = {intent };
        // NOTIFICATION_ID is the request code; with FLAG_UPDATE_CURRENT an existing PendingIntent
        // for the same code is kept but takes the new intent's extras.
        PendingIntent unlockPendingIntent = PendingIntent.getActivities(context , NOTIFICATION_ID, unlockIntentTask, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.awsdk_notification_title))
                .setContentText(message)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_title_lanrilor)
                .setContentIntent(unlockPendingIntent);

        return builder.build();
    }

    /**
     * Get a random number in a range
     *
     * @param min
     *        the minimum value of the range
     * @param max
     *        the maximum value of the range
     * @return the random number
     */
    private static int randomInRange(int min, int max) {
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random r = new Random();
        // Both bounds are inclusive: for 150000 and 200000, nextInt(50001) yields 0 to 50000,
        // giving 150000 to 200000. min equal to or above max is rejected.
        return r.nextInt((max - min) + 1) + min;
    }

    @Override
    public synchronized int notifyInput() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Clear any previous notifications
        cancelNotifyInput();

        // When locked, post a notification; otherwise only store an id.
        final int notificationId;
        // The id is stored in both branches, so the next cancelNotifyInput clears it whether or
        // not a notification was posted.
        if(getTokenChannel().isLocked()) {
            notificationId = randomInRange(150000, 200000);
            notificationManager.notify(notificationId, buildNotification());
            saveNotificationId(notificationId);
        } else {
            notificationId = randomInRange(5000, 150000);
            saveNotificationId(notificationId);
        }

        return notificationId;
    }

    private TokenChannel getTokenChannel() {
        return ((UnifiedPinContext)context.getApplicationContext()).getTokenChannel();
    }

    @Override
    public synchronized void cancelNotifyInput() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Integer notificationId = getNotificationId();
        // An id that was only stored and never posted is cancelled too, with nothing to remove;
        // afterwards the store is reset to 0.
        if(notificationId != null && notificationId > 0) {
            Logger.d("PBE: Channel: Token", "PBE: cancelNotifyInput " + notificationId);
            notificationManager.cancel(notificationId);
            clearNotificationId();
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void saveNotificationId(int id) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(PREF_NOTIFICATION_ID, id);
        // commit writes synchronously, so the id is persisted before notifyInput returns; the lint
        // warning about commit is suppressed above.
        editor.commit();
    }

    @SuppressLint("CommitPrefEdits")
    private void clearNotificationId() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(PREF_NOTIFICATION_ID, 0);
        editor.commit();
    }


    @Override
    public synchronized Integer getNotificationId() {
        int notificationId = getPreferences().getInt(PREF_NOTIFICATION_ID, 0);
        return notificationId == 0 ? null : notificationId;
    }

    protected SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private Intent getUnlockIntent() {
        return ((UnifiedPinContext)context.getApplicationContext()).getUnlockIntent();
    }
}
