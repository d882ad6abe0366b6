package com.jalvidor.common.app.locked;

import android.content.Intent;

import com.jalvidor.common.app.v26support.SMIntentService;

import annotation.MainThread;
import annotation.NonNull;
import annotation.Nullable;

import app.locked.sync.LockSafeServiceDelegate;

/**
 * Generic SMIntentService that passes each intent to
 * {@link LockSafeSMIntentService#handleUnlockedIntent(Intent)} unless
 * {@link LockSafeServiceDelegate} enqueues it for later.
 *
 * Subclasses should override {@link LockSafeSMIntentService#handleUnlockedIntent(Intent)}.
 * They should, of course, override the constructor as well to meet the requirements of
 * {@link SMIntentService}
 */
public abstract class LockSafeSMIntentService extends SMIntentService {

    public final LockSafeServiceDelegate lockChecker = new LockSafeServiceDelegate();

    public LockSafeSMIntentService(@NonNull final String serviceName) {
        super(serviceName);
    }

    public abstract void handleUnlockedIntent(@NonNull Intent intent);

    @Override
    @MainThread
    public final void onHandleIntent(@Nullable final Intent intent) {
        // Final so that subclasses cannot skip the lock check. handleUnlockedIntent runs only when
        // the delegate did not enqueue the intent, and enqueueIntent returning true means it was
        // kept for later.
        if (!lockChecker.enqueueIntent(intent)) {
            handleUnlockedIntent(intent);
        }
    }
}
