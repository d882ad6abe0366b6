package com.jalvidor.common.app.locked;

import android.app.IntentService;
import android.content.Intent;

import annotation.MainThread;
import annotation.NonNull;
import annotation.Nullable;

import app.locked.sync.LockSafeServiceDelegate;

/**
 * Generic IntentService that passes each intent to
 * {@link LockSafeIntentService#handleUnlockedIntent(Intent)} unless
 * {@link LockSafeServiceDelegate} enqueues it for later.
 *
 * Subclasses should override {@link LockSafeIntentService#handleUnlockedIntent(Intent)}.
 * They should, of course, override the constructor as well to meet the requirements of
 * {@link IntentService}
 */
public abstract class LockSafeIntentService extends IntentService {

    public final LockSafeServiceDelegate lockChecker = new LockSafeServiceDelegate();

    public LockSafeIntentService(@NonNull final String serviceName) {
        super(serviceName);
    }

    public abstract void handleUnlockedIntent(@NonNull Intent intent);

    @Override
    @MainThread
    public final void onHandleIntent(@Nullable final Intent intent) {
        // Final so that subclasses cannot skip the lock check. handleUnlockedIntent runs only when
        // the delegate did not enqueue the intent for later, and enqueueIntent returning true
        // means it was kept.
        if (!lockChecker.enqueueIntent(intent)) {
            handleUnlockedIntent(intent);
        }
    }
}
