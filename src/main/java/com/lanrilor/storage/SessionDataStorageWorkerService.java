/*
 * Runs an alarm-driven background service that keeps storing session data. Each alarm delivers a
 * Bundle under the "data" extra, and handleAlarm passes it to
 * SessionDataStorageService.storeSessionData, then schedules itself again with the same Bundle.
 * Every PendingIntent here uses request code 0, the same action and the same component, so they
 * all refer to one pending intent: FLAG_UPDATE_CURRENT replaces its extras and FLAG_NO_CREATE only
 * looks it up.
 */
package com.lanrilor.storage;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.lanrilor.util.Logger;

public class SessionDataStorageWorkerService extends IntentService {

    private static final String TAG = "SessionDataStorageWorkerService";
    private static final String ACTION_ALARM_SESSION_DATA = "com.lanrilor.storage.intent.action.ALARM_SESSION_DATA";

    public SessionDataStorageWorkerService() {
        super("SessionDataStorageWorkerService");
    }

    /**
     * A non-empty Bundle sets the alarm five seconds of elapsed realtime ahead; an empty Bundle
     * cancels both the alarm and the PendingIntent, which ends the repeating loop.
     */
    static void schedule(Context context, Bundle data) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, createIntent(context, data), PendingIntent.FLAG_UPDATE_CURRENT);
        long currentTime = SystemClock.elapsedRealtime();

        if(data.size() > 0) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, currentTime + 5 * 1000, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Prepares the session data first, then fires the given intent one millisecond later so the
     * storing runs on the service's worker thread.
     */
    static void schedule(@NonNull Context context, @NonNull PendingIntent pendingIntent) {

        SessionDataStorageService.prepareSessionData();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long currentTime = SystemClock.elapsedRealtime();
        //Shorter delay to simulate immediacy without performing any work on the main thread
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, currentTime + 1, pendingIntent);

    }

    /**
     * Returns null when no matching PendingIntent exists, because FLAG_NO_CREATE never creates
     * one.
     */
    static PendingIntent getPendingIntent(Context context) {
        Bundle bundle = SessionDataStorageService.getSessionData();
        return PendingIntent.getService(context, 0, createIntent(context, bundle), PendingIntent.FLAG_NO_CREATE);
    }

    private void handleAlarm(Intent intent) {
        Logger.debug(TAG, "onAlarmSessionData");
        final String SESSION_DATA = "data";
        Bundle data = intent.getParcelableExtra(SESSION_DATA);
        SessionDataStorageService.storeSessionData(data);
        // Rescheduling with the same Bundle repeats the store every five seconds until an empty
        // Bundle is scheduled.
        schedule(this, data);
    }

    public static ComponentName getComponentName(@NonNull Context context) {
        return new ComponentName(context.getApplicationContext(), SessionDataStorageWorkerService.class);
    }

    private static Intent createIntent(Context context, Bundle data) {
        Intent intent = new Intent(ACTION_ALARM_SESSION_DATA).setComponent(getComponentName(context));
        final String SESSION_DATA = "data";
        intent.putExtra(SESSION_DATA, data);
        return intent;
    }

    public static boolean isScheduled(Context context) {

        // Null extras still find the scheduled intent, because PendingIntent matching ignores
        // extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, createIntent(context, null), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null){
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Intents with any other action are ignored.
        if(ACTION_ALARM_SESSION_DATA.equals(intent.getAction())){
            handleAlarm(intent);
        }

    }
}
