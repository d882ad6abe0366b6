/*
 * Keeps a token in a pending alarm intent aimed at UnifiedPinService, with an in-memory copy in
 * cachedToken. containsToken writes the token into the alarm intent, without its credential field,
 * then caches it, wakes threads waiting in pollToken and posts the change to listeners on the
 * given looper. isAvailable fires an existing alarm almost at once and marks a retrieval as in
 * progress, so pollToken waits. peekToken reads the token back from the stored intent through
 * reflection, and shutdown cancels the alarm. Most public methods synchronize on the instance,
 * which is also the wait/notify monitor.
 */
package com.lanrilor.keymanagement.unifiedpin.token;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanrilor.keymanagement.UnifiedPinService;
import com.lanrilor.keymanagement.unifiedpin.DefaultTokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * An AlarmManager implementation of a token storage.
 */
public class AlarmManagerTokenStorage implements TokenStorage {

    /**
     * The token storage intent action
     */
    public static final String TOKEN_STORAGE_ACTION = "com.lanrilor.unifiedpin.intent.action.TOKEN_STORAGE";
    private final Context context;
    private final AlarmManager alarmManager;
    private final Handler handler;

    /**
     * Listeners are weak keys, so one drops out once nothing else references it; the values are
     * unused.
     */
    private final WeakHashMap<Listener, Object> listeners = new WeakHashMap<>();


    private Token cachedToken = null;
    /**
     * Set by isAvailable when an alarm exists and cleared by containsToken; pollToken waits only
     * while it is true.
     */
    private boolean retrieving = false;

    /**
     * Constructor
     *
     * @param context the context
     * @param looper  the looper to use to notify listeners
     */
    public AlarmManagerTokenStorage(Context context, Looper looper) {
        // The context must also implement UnifiedPinContext, because createIntent casts it.
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        handler = new Handler(looper);
    }

    @Override
    public synchronized boolean isEmpty() {
        Intent intent = createIntent(null);
        // FLAG_NO_CREATE returns the existing PendingIntent or null and never creates one;
        // matching ignores extras, so this extra-less intent finds the one that holds token data.
        PendingIntent alarmPendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return isFull() || alarmPendingIntent != null;
    }

    @Override
    public synchronized boolean isAvailable() {
        Logger.debug("PBE: Channel: Token", "retrieveToken from AM");

        Intent intent = createIntent(null);
        PendingIntent alarmPendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        retrieving = alarmPendingIntent != null;

        if (retrieving) {
            // API 20 to 22 uses setExact, 23 and above uses setExactAndAllowWhileIdle so it fires
            // during Doze, and older versions use set; each fires 1 ms after now and delivers the
            // stored intent to the service.
            if (Build.VERSION.SDK_INT > 19 && Build.VERSION.SDK_INT < 23) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1, alarmPendingIntent);
            } else if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1, alarmPendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1, alarmPendingIntent);
            }
        } else {
            // No token available, notify waiting threads
            Logger.debug("PBE: Channel: Token", "retrieveToken: token not available in storage. notifyAll from thread " + Thread.currentThread().getName());
            // Wakes any pollToken caller, so it returns the current cache instead of waiting out
            // its timeout.
            notifyAll();
        }
        return retrieving;
    }

    @Override
    public synchronized boolean isFull() {
        return cachedToken != null;
    }

    @Override
    public synchronized Token peekToken() {
        // On a cache miss the token is rebuilt from the "data" extra of the stored alarm intent;
        // with no intent the cache stays null.
        if (cachedToken == null) {
            Intent intent = getStoredIntent();
            if (intent != null) {
                cachedToken = Token.fromBundle((Bundle) intent.getParcelableExtra("data"));
            }
        }
        return cachedToken;
    }

    @Override
    public void clear() {
        Logger.debug("PBE: Channel: Token", "resetCachedToken to null");
        // Only the memory cache is dropped, and without the lock; the alarm intent remains, so a
        // later peekToken can reload it.
        cachedToken = null;
    }

    @Override
    public synchronized boolean containsToken(Token token) {
        Logger.debug("PBE: Channel: Token", "storeToken: " + (token != null ? token.isComplete() : null));

        // A token that is null or has an empty rs1 is rejected, and nothing is stored or
        // signalled.
        if (token == null || TextUtils.isEmpty(token.rs1)) {
            // This token doesn't represent a complete token
            return false;
        }
        Intent intent = createIntent(token);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so the newest token
        // overwrites the stored one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        cachedToken = token;
        // 1000L*60*60*24*365 = 31,536,000,000 ms, one year; the long literal keeps the product
        // from overflowing an int. ELAPSED_REALTIME does not wake the device, and the distant
        // deadline keeps the intent pending.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L * 60 * 60 * 24 * 365, pendingIntent);

        // Signal any waiting threads
        Logger.debug("PBE: Channel: Token", "storeToken: notifyAll from thread " + Thread.currentThread().getName());
        // Cleared before notifyAll so that woken pollToken callers do not wait again; storeToken
        // repeats the cache assignment made above.
        retrieving = false;
        storeToken(token);
        notifyAll();
        notifyListeners(token);
        return true;
    }


    @Override
    public void storeToken(@NonNull final Token token) {
        // Logs the completeness of the previous cache before replacing it; unlike containsToken,
        // this does not touch the alarm or notify anyone.
        Logger.debug("PBE: Channel: Token", "setCachedToken: " + (cachedToken != null ? cachedToken.isComplete() : null));
        cachedToken = token;
    }

    @Override
    public void shutdown() {
        Logger.debug("PBE: Channel: Token", "clearToken " + Thread.currentThread().getName());
        Intent intent = createIntent(null);
        // Cancelling both the alarm and the PendingIntent makes later FLAG_NO_CREATE lookups
        // return null, so isAvailable reports false and peekToken finds nothing.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE);

        // Clear any Alarm for the current session
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    @Override
    public synchronized Token pollToken(int timeout, TimeUnit unit) throws InterruptedException {
        if (retrieving) { // There is one being retrieved
            Logger.debug("PBE: Channel: Token", "getToken: retrieval in progress. waiting from thread " + Thread.currentThread().getName());
            // A notifyAll from containsToken or isAvailable ends the wait early, and a timeout of
            // 0 makes Object.wait block until notified; the cache is returned either way and may
            // be null.
            wait(unit.toMillis(timeout));
        }
        return cachedToken;
    }


    public synchronized Intent getStoredIntent() {
        Intent intent = createIntent(null);
        PendingIntent alarmPendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        try {
            // getIntent is reached through reflection; with no alarm present the invoke target is
            // null, the call throws and is caught, and the method returns null.
            Method method = PendingIntent.class.getDeclaredMethod("getIntent");
            return (Intent) method.invoke(alarmPendingIntent);
        } catch (Exception e) {
            Logger.warning("Unable to get pending operation from reflection");
        }
        return null;
    }

    private Intent createIntent(Token token) {
        // Action and component decide PendingIntent matching; the service and channel_id extras
        // ride along with the intent.
        Intent intent = new Intent(TOKEN_STORAGE_ACTION)
                .setComponent(UnifiedPinService.getComponentName(context))
                .putExtra("service", ((UnifiedPinContext) context).getTokenChannel().getServiceComponent(context))
                .putExtra("channel_id", DefaultTokenChannel.buildServerUrl(context));
        if (token != null) {
            // Make a copy of the token without server's authentication credential
            intent.putExtra("data", copyToken(token).toBundle());
        }
        return intent;
    }

    private Token copyToken(Token token) {
        // The cached token keeps every field; only this intent copy carries an empty string in
        // that position.
        return new Token(token.rs1, token.version, token.ep1, token.ep2, token.mkSalt, "", token.authType);
    }

    private void notifyListeners(final Token token) {
        final ArrayList<Listener> snapshot;
        synchronized (this) {
            // Copying the keys under the lock lets the callbacks run later on the handler's looper
            // without holding the monitor; map changes after this point do not affect this
            // notification.
            snapshot = new ArrayList<Listener>(listeners.keySet());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : snapshot) {
                    listener.onTokenChanged(AlarmManagerTokenStorage.this, token);
                }
            }
        });
    }

    @Override
    public synchronized void addListener(Listener listener) {
        listeners.put(listener, null);
    }

    @Override
    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
