/*
 * Keeps a key outside the app process by putting it in the extras of a service PendingIntent that
 * is registered with AlarmManager. storeKey sets a far-future alarm that carries the key.
 * scheduleExistingAlarm finds that same PendingIntent and reschedules it to fire almost at once,
 * and waitForKey blocks on this object's monitor until a later storeKey call notifies it. The
 * lookup methods rebuild the intent and use FLAG_NO_CREATE, which finds the stored PendingIntent
 * because extras are not part of PendingIntent matching.
 */
package com.lanrilor.keymanagement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.state.SDKActionListener;
import com.lanrilor.util.Logger;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class AWAlarmManager implements SDKActionListener
{
    private static AWAlarmManager instance;

    private final AlarmManager alarmManager;
    private final Context context;

    public static final String ALARM_MANAGER_KEY = "alarm_manager_key";
    public static final String ACTION_TOKEN_AW_STORAGE = "com.lanrilor.intent.action.TOKEN_AW_STORAGE";

    /**
     * Last non-empty key passed to storeKey; waitForKey returns it.
     */
    private String key;
    /**
     * True from when scheduleExistingAlarm finds a stored alarm until the next storeKey; only then
     * does waitForKey block.
     */
    private boolean pending;

    private AWAlarmManager(Context context)
    {
        // The singleton holds the application context, but the AlarmManager comes from the context
        // that was passed in.
        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SDKContextManager.getInstance().getStateManager().registerListener(this);
    }

    /**
     * The first caller's context wins; later contexts are ignored.
     */
    protected synchronized static AWAlarmManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AWAlarmManager(context);
        }
        return instance;
    }

    protected synchronized void storeKey(String key)
    {
        // A null or empty key sets no alarm and does not notify, so a waiter runs until its
        // timeout.
        if (!TextUtils.isEmpty(key))
        {
            Intent intent = buildIntent(key);

            // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of an existing match, so
            // only one key is held at a time.
            PendingIntent operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // 365 days from now
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (365L * 24 * 60 * 60 * 1000), operation);
            // pending is cleared before notifyAll so a woken waitForKey sees the new key.
            this.pending = false;
            this.key = key;
            this.notifyAll();
        }
    }

    private Intent buildIntent(String key) {
        Intent intent = new Intent(ACTION_TOKEN_AW_STORAGE).setComponent(UnifiedPinService.getComponentName(context));
        intent.putExtra(ALARM_MANAGER_KEY, key);
        return intent;
    }


    /**
     * wait releases the monitor so storeKey can run. On timeout it returns whatever key is
     * current, possibly null. A timeout of 0 waits without limit.
     */
    protected synchronized String waitForKey(int timeout, TimeUnit unit) throws InterruptedException
    {
        if (pending)
        {
            this.wait(unit.toMillis(timeout));
        }
        return key;
    }

    protected synchronized boolean scheduleExistingAlarm()
    {


        // The null extra does not matter here, because matching ignores extras.
        Intent intent = buildIntent(null);
        PendingIntent operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        pending = operation != null;

        if(pending){

            // API 20–22 uses setExact, API 23+ uses setExactAndAllowWhileIdle so the alarm fires
            // during Doze, and older versions use set. A 1 ms delay fires almost at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1, operation);
            }
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1, operation);
            }
            else{
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1, operation);

            }

        }
        else
        {
            // Nothing is stored, so any waiter is woken instead of sitting out its timeout.
            this.notifyAll();
        }
        return pending;
    }

    protected synchronized Intent getExistingIntent()
    {
        Intent data = null;

        Intent intent = buildIntent(null);
        // If no alarm exists, operation is null and invoke throws, which is caught, so the method
        // returns null.
        PendingIntent operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE);

        // PendingIntent#getIntent is hidden, so it is reached through reflection
        try {
            Method getIntent = PendingIntent.class.getDeclaredMethod("getIntent");
            data = (Intent) getIntent.invoke(operation);
        }
        catch(Exception e){
            Logger.warning("Unable to get pending operation from reflection");
        }

        return data;
    }

    protected boolean hasPendingAlarm()
    {

        Intent intent = buildIntent(null);

        PendingIntent operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return operation != null;
    }

    /**
     * Cancelling the PendingIntent as well makes later FLAG_NO_CREATE lookups return null.
     */
    protected void cancelAlarm()
    {
        Intent intent = buildIntent(null);

        PendingIntent operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        // cancel
        if (operation != null)
        {
            alarmManager.cancel(operation);
            operation.cancel();
        }
    }

    @Override
    public void onSdkAction(@NonNull SDKAction sdkAction, @Nullable Map<String, Object> stringObjectMap) {
        // SDK_RESET clears only the in-memory state.
        switch(sdkAction) {
            case SDK_RESET:
                key = "";
                pending = false;
                break;
            default:
                break;
        }
    }
}
