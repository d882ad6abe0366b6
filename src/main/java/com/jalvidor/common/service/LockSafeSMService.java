package com.jalvidor.common.service;

import android.content.Intent;
import android.os.IBinder;

import app.locked.sync.LockSafeServiceDelegate;

import com.jalvidor.common.app.v26support.SMService;

import v.i_2;
import v.p0_2;

/**
 * This {@link SMService} extension executes its lifecycle methods only when the application is
 * unlocked.
 */
public abstract class LockSafeSMService extends SMService {

    /**
     * One delegate decides the lock state for create, bind and start.
     */
    public final LockSafeServiceDelegate lockGuard = new LockSafeServiceDelegate();

    /**
     * Override this method where the Service's onCreate code would normally be.
     */
    @i_2
    public void onCreateUnlocked() {
        super.onCreate();
    }

    /**
     * Override this method for an equivalent to the Service's onStartCommand.
     *
     * @see LockSafeService#onStartCommandUnlocked(Intent, int, int)
     */
    public int onStartCommandUnlocked(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Override this method to create an {@link IBinder} to return from onBind.
     */
    @p0_2
    public IBinder createBinder(final Intent intent) {
        // The default null means the service cannot be bound.
        return null;
    }

    /**
     * Override this method to declare that this service can be bound to in the locked state.
     */
    public boolean allowBindWhileLocked() {
        return false;
    }

    /**
     * Final so the lock check cannot be skipped; subclasses put their setup in onCreateUnlocked.
     */
    @Override
    public final void onCreate() {
        // When locked the service stops itself and onCreateUnlocked never runs, so anything it
        // initializes stays unset.
        if (lockGuard.stopIfLocked(this)) {
            return;
        }

        onCreateUnlocked();
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        // Unlike LockSafeService, a subclass may opt in to binding while locked.
        if (lockGuard.isLocked() && !allowBindWhileLocked()) {
            // Return null to prevent a binding when the app is locked
            return null;
        }
        return createBinder(intent);
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        // While locked, the delegate takes the intent and the service is not restarted.
        if (lockGuard.enqueueAndStop(this, intent)) {
            // NOT_STICKY keeps the system from recreating the service while locked; the delegate
            // holds the intent.
            return START_NOT_STICKY;
        }

        // Normal implementation here.
        return onStartCommandUnlocked(intent, flags, startId);
    }
}
