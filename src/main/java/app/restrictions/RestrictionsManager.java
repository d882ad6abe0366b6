/*
 * Holds the app-wide restrictions object, loads it asynchronously through a RestrictionsSource,
 * and caches per-account preferences. loadRestrictions marks a load as running under the lock. The
 * source's callback then stores the result, clears the mark and signals waiters, so
 * getRestrictions blocks only while a load is running, up to two seconds. Two content observers
 * are registered in the constructor. A change at the restriction-cache URI only notifies
 * listeners. A change at the policy URI also empties the account cache and reloads the
 * restrictions, then notifies listeners on the main thread.
 */
package app.restrictions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalvidor.common.logging.LogTag;

import app.logging11.Logger2;

import app.prefs.ConditionGate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.di4.AppComponent;

import app.security4.ContentUriRegistry;

import com.jalvidor.common.async.PendingResult;

import v.n0_2;
import v.p0_2;

import api.AccountPreferences;
import restrictions.AccountSettings;
import restrictions.RestrictionsCallback;
import restrictions.RestrictionsSource;
import app.secure.UpdateListener;

/**
 * This is the gateway for everything related to restrictions.
 * Usage :
 *      Get a handler to the object
 *      Call getRestrictions()
 *      You might get previous restrictions if restrictions take a long time to load
 */
@Singleton
public final class RestrictionsManager {


    /**
     * Longest time getRestrictions waits for a running load before returning the previous value.
     */
    public static final int WAIT_TIMEOUT_SECONDS = 2;
    public static final String TAG = LogTag.getLogTag() + "/Restrictions";

    /**
     * Null until the first load's callback runs, and written only there, under the lock.
     */
    @p0_2
    public AccountSettings restrictions;
    @SuppressLint("UseSparseArrays")
    @n0_2
    public final Map<Long, AccountPreferences> accountCache;
    @n0_2
    public final RestrictionsSource reader;

    /**
     * Guards writes to restrictions and updating, and owns the condition that waiters block on.
     */
    @n0_2
    public final ReentrantLock lock;
    @n0_2
    public final ConditionGate loadedCondition;

    /**
     * Source of the content URIs observed for restriction and policy changes.
     */
    public ContentUriRegistry cacheUris;

    @n0_2
    public final ArrayList<UpdateListener> listeners;
    /**
     * Volatile because awaitRestrictions and the first test in getRestrictions read it outside the
     * lock.
     */
    public volatile boolean updating;

    @Inject
    public RestrictionsManager(@n0_2 final Context context,
                               @n0_2 final RestrictionsSource reader) {
        // A synchronized wrapper: the cache is written from the reader's callback and cleared from
        // the policy observer, which may run on different threads.
        this.accountCache = Collections.synchronizedMap(new HashMap<>());
        this.lock = new ReentrantLock();
        this.loadedCondition = new ConditionGate(lock.newCondition());
        this.cacheUris = AppComponent.get().contentUris();
        this.reader = reader;
        this.listeners = new ArrayList<>();
        // Both observers build a Handler with no arguments, which needs a Looper on the
        // constructing thread, so the constructor must run on such a thread.
        registerMdmObserver(context.getApplicationContext());
        registerPolicyObserver(context.getApplicationContext());
    }

    /**
     * @return Returns the current restrictions object. Returns the last value of
     * restrictions if a load takes a long time, null if nothing was loaded yet
     * or the wait is interrupted.
     */
    @p0_2
    public AccountSettings getRestrictions() {
        try {
            lock.lock();
            // Wait for an outstanding restrictions load that has not completed.
            if (updating && !loadedCondition.awaitTimeout(WAIT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    && updating) {
                Logger2.warn(TAG, "Restrictions took too long to load!!. Returning old restrictions");
            }
            return restrictions;
        } catch (final InterruptedException e) {
            Logger2.error(TAG, "Interrupted when waiting for update to finish. Returning null restrictions. %s", e.getMessage());
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Forces refresh of the restrictions, optionally invoking the callback
     * @param callback the callback object. Nullable.
     */
    public void refresh(@p0_2 final RestrictionsCallback callback) {
        loadRestrictions(callback);
    }

    @n0_2
    public PendingResult<AccountPreferences> getAccountRestrictions(final long accountId) {
        // Resolves immediately from the cache, or else asks the reader and stores the result when
        // the callback fires. Example: the first call for account 7 reads through the reader, and
        // a later call gets the cached value.
        return new PendingResult<AccountPreferences>() {
            public PendingResult<AccountPreferences> load() {
                if (accountCache.containsKey(accountId)) {
                    setResult(accountCache.get(accountId));
                } else {
                    reader.readAccountRestrictions(accountId, result -> store(accountId, result));
                }
                return this;
            }

            public final void store(final long id, final AccountPreferences result) {
                accountCache.put(id, result);
                setResult(result);
            }
        }.load();
    }

    /**
     * The app restrictions as a pending result: set at once when a load has finished, else
     * whileWaiting runs and a load is started whose result is set. Both callers pass 0 (no limit)
     * and no other limit is stated, so timeoutMs is not read.
     */
    @n0_2
    public PendingResult<AccountSettings> awaitRestrictions(final long timeoutMs, @p0_2 final Runnable whileWaiting) {
        return new PendingResult<AccountSettings>() {
            public PendingResult<AccountSettings> load() {
                // A value is treated as missing while a load is running, so a stale object is not
                // handed out. Each call that finds no value starts a load of its own.
                final AccountSettings loaded = updating ? null : restrictions;
                if (loaded != null) {
                    setResult(loaded);
                } else {
                    if (whileWaiting != null) {
                        whileWaiting.run();
                    }
                    loadRestrictions(result -> setResult(result));
                }
                return this;
            }
        }.load();
    }

    public final void loadRestrictions(@p0_2 final RestrictionsCallback callback) {
        lock.lock();
        try {
            // Set before the read is requested, so a concurrent getRestrictions waits instead of
            // returning the old value.
            updating = true;
            reader.readAppRestrictions(new RestrictionsCallback() {
                @Override
                public void onLoaded(@n0_2 final AccountSettings result) {
                    try {
                        // Locked again because the callback may arrive on another thread.
                        // ReentrantLock also lets this succeed if the source calls back on this
                        // thread inside readAppRestrictions.
                        lock.lock();
                        restrictions = result;
                        updating = false;
                        loadedCondition.signalAll();
                    } finally {
                        lock.unlock();
                    }
                    // Runs after the lock is released, so caller code never runs while holding it.
                    if (callback != null) {
                        callback.onLoaded(result);
                    }
                }
            });
        } finally {
            lock.unlock();
        }
    }

    public final void dispatchUpdate() {
        final ArrayList<UpdateListener> notify;
        synchronized (listeners) {
            // A snapshot, so listeners may add or remove themselves inside onUpdate, and onUpdate
            // runs without holding the list's monitor.
            notify = new ArrayList<>(listeners);
        }
        for (UpdateListener updateListener : notify) {
            updateListener.onUpdate();
        }
    }

    public final void registerMdmObserver(@n0_2 final Context context) {
        ContentObserver cacheObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(final boolean selfChange, final Uri uri) {
                // Registered for this URI only, without descendants; the equality check ignores
                // any other URI.
                if (uri.equals(cacheUris.getRestrictionCacheUri())) {
                    Logger2.debug(TAG, "Restriction cache is updated, pinging registered listeners.");
                    dispatchUpdate();
                }
            }
        };

        context.getContentResolver()
                .registerContentObserver(cacheUris.getRestrictionCacheUri(), false, cacheObserver);
    }

    public final void registerPolicyObserver(@n0_2 final Context context) {
        final ContentObserver policyObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(final boolean selfChange, final Uri uri) {
                if (!uri.equals(cacheUris.getPolicyUri())) {
                    return;
                }
                Logger2.debug(TAG, "Policies updated. Wiping account specific cache and reloading app restrictions cache");
                // The account cache is cleared first, so account lookups made during the reload
                // read fresh data.
                accountCache.clear();
                loadRestrictions(new RestrictionsCallback() {
                    @Override
                    public void onLoaded(@n0_2 AccountSettings result) {
                        // onLoaded runs on the source's thread, so the listeners are reached
                        // through the main looper instead.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dispatchUpdate();
                            }
                        });
                    }
                });
            }
        };

        context.getContentResolver()
                .registerContentObserver(cacheUris.getPolicyUri(), false, policyObserver);
    }

    public void addListener(@n0_2 final UpdateListener listener) {
        synchronized (listeners) {
            // A listener already in the list is not added twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(@n0_2 final UpdateListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
