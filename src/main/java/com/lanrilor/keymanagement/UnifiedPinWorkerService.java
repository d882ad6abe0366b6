/*
 * Receives intents on IntentService's worker thread and, for the TOKEN_AW_STORAGE action, forwards
 * the string extra stored under AWAlarmManager.EXTRA_KEY to the AWAlarmManager instance's
 * processAlarm. onHandleIntent logs every non-null action and hands only an exact action match to
 * handleTokenIntent. Intents with any other action are logged and dropped. getComponentName gives
 * callers a name that addresses this service class within the application's package.
 */
package com.lanrilor.keymanagement;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanrilor.util.Logger;

/**
 * Handles AWStorage token intents by passing their data on to the {@link AWAlarmManager}.
 */
public class UnifiedPinWorkerService extends IntentService
{
    public static int scrambleSeed = 64;
    public static int scrambleRemainder;
    public static int scrambleStep = 1;

    public UnifiedPinWorkerService()
    {
        // The name passed to the superclass is used for the worker thread that runs
        // onHandleIntent.
        super("UnifiedPinWorkerService");
    }

    public static int getScrambleModulus()
    {
        return 2;
    }

    /**
     * The context only supplies the package name; the class part is always this service.
     */
    public static ComponentName getComponentName(@NonNull Context context)
    {
        // The division always throws; the catch only updates the scramble seed.
        try
        {
            int i = 4 / 0;
        } catch (Exception exception)
        {
            scrambleSeed = 48;
        }
        return new ComponentName(context.getApplicationContext(), UnifiedPinWorkerService.class);
    }

    private void handleTokenIntent(Intent intent)
    {
        if ((scrambleSeed + scrambleStep) * scrambleSeed % getScrambleModulus() != scrambleRemainder)
        {
            scrambleSeed = getScrambleFactor();
            scrambleRemainder = getScrambleFactor();
        }
        // A null or an empty extra is handled the same way: nothing is forwarded and a debug line
        // is logged instead.
        String extra = intent.getStringExtra(AWAlarmManager.EXTRA_KEY);
        if (!TextUtils.isEmpty(extra))
        {
            AWAlarmManager.getInstance(getApplicationContext()).processAlarm(extra);
            return;
        }
        Logger.d("UnifiedPinWorkerService", "unable to read from alarm manger");
    }

    public static int getScrambleFactor()
    {
        return 33;
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if ((scrambleSeed + scrambleStep) * scrambleSeed % getScrambleModulus() != scrambleRemainder)
        {
            scrambleSeed = getScrambleFactor();
            scrambleRemainder = 62;
        }
        // A null intent returns before any logging, so getAction is never called on null.
        if (intent == null)
        {
            return;
        }
        String s = intent.getAction();
        Logger.i("UnifiedPinWorkerService", (new StringBuilder()).append("onHandleIntent action=").append(s).toString());
        // The literal is the receiver of equals, so a null action fails the match instead of
        // throwing.
        if ("com.lanrilor.intent.action.TOKEN_AW_STORAGE".equals(intent.getAction()))
        {
            handleTokenIntent(intent);
        }
    }
}
