/*
 * Tracks a user-inactivity deadline on the elapsedRealtime clock and reports when it passes. Each
 * interaction or timeout change moves the deadline and re-posts a single timeoutRunnable on the
 * handler. When the runnable runs, it latches expired in memory and in storage and calls onTimeout
 * on the most recently added listener that is still reachable. While no listeners are registered,
 * the deadline is written to storage as wall-clock time, together with the timeout in ms. Saved
 * state is read back at construction if the app is unlocked, and otherwise on exit from the locked
 * state.
 */
package com.jalvidor.common.app;

import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.ObjectGraphController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton instance for monitoring user inactivity.
 */
public class InactivityMonitor implements AppLockedStateListener {
    private static final String TAG = Logging.tag + "/InactivityMonitor";

    /**
     * Held weakly, so registering does not keep a listener alive; only the newest live listener
     * hears a timeout.
     */
    private final ListenerStack listeners = new ListenerStack();
    private final Handler handler = new Handler();
    /**
     * Run by the handler at the deadline, and also called directly, on the caller's thread, when a
     * deadline is found already passed.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            expired = true;
            storage.setExpired(true);

            final Listener listener = listeners.getLatestListener();

            if (listener != null) {
                LogUtils.debug(TAG, "Inactivity timeout, listener available");
                listener.onTimeout();
            } else {
                LogUtils.debug(TAG, "Inactivity timeout, no listener available");
            }
        }
    };

    /**
     * In milliseconds; zero or less means the monitor is disabled and isExpired is false.
     */
    private int timeout;
    /**
     * Deadline on the elapsedRealtime clock, which counts from boot and ignores wall-clock
     * changes; 0 means no deadline is set.
     */
    private long expirationTime;
    /**
     * Stays true once the runnable has run, until clearExpired, even if the deadline later moves
     * forward.
     */
    private boolean expired;
    private InactivityMonitorStorage storage;
    private boolean interactionIgnored;
    private boolean locked;
    /** The app passcode unlock (PasscodeActivity sets it after the passcode manager's check); starts false. */
    private boolean passcodeUnlocked;

    /**
     * Registering before the lock check matters: restoreState unregisters, so while the app is
     * locked the registration stays until onLockedStateExited restores.
     */
    InactivityMonitor(@NonNull InactivityMonitorStorage storage) {
        this.storage = storage;
        SecureApplication.addLockedStateListener(this);

        // While the app is locked, the saved state is restored once it is unlocked.
        if (!ObjectGraphController.getObjectGraph().getAppLockState().isLocked()) {
            restoreState();
        }
    }

    public void setTimeout(int timeout) {
        handler.removeCallbacks(timeoutRunnable);

        // Kept so the deadline can be shifted by the difference between the old and new timeouts
        // rather than restarted.
        final long previousTimeout = this.timeout;
        this.timeout = timeout;

        // A non-positive timeout is stored as 0 and clears the deadline, and the runnable stays
        // cancelled.
        if (timeout <= 0) {
            storage.setTimeout(0);
            expirationTime = 0;
            return;
        }

        // With no deadline yet, the shift starts from now.
        if (expirationTime == 0) {
            expirationTime = SystemClock.elapsedRealtime();
        }

        LogUtils.debug(TAG, "New timeout, expiration was %s",
                new Date(elapsedToWallClock(expirationTime)));

        // Example: a 60000 ms timeout with deadline E, set to 120000, gives E + 60000, still
        // counted from the same last interaction.
        expirationTime = expirationTime - previousTimeout + timeout;

        LogUtils.debug(TAG, "New timeout, expiration is now %s",
                new Date(elapsedToWallClock(expirationTime)));

        // An already passed deadline fires at once, so shortening the timeout can expire the
        // monitor immediately.
        if (expirationTime <= SystemClock.elapsedRealtime()) {
            LogUtils.debug(TAG, "New timeout, expired");
            timeoutRunnable.run();
        } else {
            LogUtils.debug(TAG, "New timeout, not expired");
            handler.postDelayed(timeoutRunnable, timeout);
        }

        saveStateIfNoListeners();

        storage.setTimeout(timeout);
    }

    public void setTimeoutMinutes(int timeoutMinutes) {
        // Converts minutes to ms, e.g. 5 gives 300000. Values of 35792 or more overflow int, and
        // 35792 wraps to a negative value that disables the monitor.
        setTimeout(timeoutMinutes * 60000);
    }

    public int getTimeout() {
        return timeout;
    }

    public int getTimeoutMinutes() {
        return timeout / 60000;
    }

    public void disable() {
        setTimeout(0);
    }

    /** Cancels the pending timeout (SecureApplication.onTerminate). */
    public void release() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Read and written straight through storage, with no in-memory copy.
     */
    public boolean isUserChangedTimeout() {
        return storage.isUserChangedTimeout();
    }

    public void setUserChangedTimeout(boolean changed) {
        storage.setUserChangedTimeout(changed);
    }

    public boolean isExpired() {
        // A zero deadline with a positive timeout counts as passed, since 0 is below the elapsed
        // clock.
        return timeout > 0 && (expired || expirationTime < SystemClock.elapsedRealtime());
    }

    public void clearExpired() {
        // Resets the flag in memory and in storage in one step and leaves the deadline as it is.
        storage.setExpired(expired = false);
    }

    public void onUserInteraction() {
        handler.removeCallbacks(timeoutRunnable);

        if (timeout > 0) {
            if (!interactionIgnored) {
                expirationTime = SystemClock.elapsedRealtime() + timeout;
                handler.postDelayed(timeoutRunnable, timeout);
                saveStateIfNoListeners();
            } else {
                LogUtils.debug(TAG, "User interaction ignored");
            }
        }
    }

    public void addListener(@NonNull Listener listener) {
        LogUtils.debug(TAG, "Inactivity monitor listener registered");
        listeners.push(listener);

        // A listener added after expiry is told at once, as it is now the newest.
        if (isExpired()) {
            timeoutRunnable.run();
        }
    }

    public void removeListener(@NonNull Listener listener) {
        LogUtils.debug(TAG, "Inactivity monitor listener removed");
        // Matched by referent equality, so the same listener object must be passed. If it was
        // added twice, only the oldest entry is removed.
        listeners.remove(listener);

        if (timeout > 0) {
            saveStateIfNoListeners();
        }
    }

    public void forceTimeout() {
        LogUtils.debug(TAG, "User inactivity timeout forced");
        handler.removeCallbacks(timeoutRunnable);

        if (timeout > 0) {
            // Moving the deadline to now keeps isExpired true afterwards, even once the flag is
            // cleared, until the deadline moves again.
            expirationTime = SystemClock.elapsedRealtime();
            timeoutRunnable.run();
        }
    }

    /**
     * When set, user interactions no longer reset the inactivity timeout.
     */
    public void setInteractionIgnored(boolean ignored) {
        this.interactionIgnored = ignored;
    }

    public void saveState() {
        // Stored as wall-clock ms so the deadline keeps its meaning after a reboot resets the
        // elapsed clock; 0 means none.
        if (expirationTime <= 0) {
            storage.setExpiration(0);
        } else {
            storage.setExpiration(elapsedToWallClock(expirationTime));
        }

        storage.setTimeout(timeout);
    }

    private long elapsedToWallClock(long value) {
        // Example: a deadline of 10000 on the elapsed clock, with elapsed now at 4000 and the wall
        // clock at 1000000, gives 1006000, six seconds ahead.
        return value - SystemClock.elapsedRealtime() + System.currentTimeMillis();
    }

    private long wallClockToElapsed(long value) {
        // Inverse of elapsedToWallClock. A saved deadline already past comes back below the
        // current elapsed time, so isExpired reports it.
        return value - System.currentTimeMillis() + SystemClock.elapsedRealtime();
    }

    private void saveStateIfNoListeners() {
        // isEmpty prunes cleared references first, so only live listeners prevent the save.
        if (listeners.isEmpty()) {
            saveState();
        }
    }

    /** The app was unlocked: the saved state is loaded, as on leaving the locked state. */
    public void onUnlocked() {
        restoreState();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /** The lock time restarts from now: the inactivity deadline is now plus the timeout. */
    public void updateLockTime() {
        // Moves the deadline only; the posted runnable keeps its old delay until refresh re-posts
        // it.
        expirationTime = timeout > 0 ? SystemClock.elapsedRealtime() + timeout : 0;
    }

    /** Re-posts the pending timeout for the current deadline (runs it now if already passed). */
    public void refresh() {
        handler.removeCallbacks(timeoutRunnable);

        if (timeout > 0) {
            // Example: a deadline of 50000 with elapsed at 20000 re-posts with a 30000 ms delay.
            final long remaining = expirationTime - SystemClock.elapsedRealtime();
            if (remaining <= 0) {
                timeoutRunnable.run();
            } else {
                handler.postDelayed(timeoutRunnable, remaining);
            }
        }
    }

    /** Arms the inactivity lock again: not expired, counting from now. */
    public void rearmInactivityLock() {
        // Order matters: clearing first drops a latched flag, and moving the deadline before
        // refresh makes it post the full timeout instead of firing on the stale deadline.
        clearExpired();
        updateLockTime();
        refresh();
    }

    /** Ends the passcode authentication: the passcode counts as unlocked no longer. */
    public void clearAuthentication() {
        passcodeUnlocked = false;
    }

    public boolean isPasscodeUnlocked() {
        return passcodeUnlocked;
    }

    public void setPasscodeUnlocked(boolean passcodeUnlocked) {
        this.passcodeUnlocked = passcodeUnlocked;
    }

    @Override
    public void onLockedStateEntered() {
        // Nothing to do when the app is locked.
    }

    @Override
    public void onLockedStateExited() {
        // Reload the persisted state once the app is unlocked.
        restoreState();
    }

    private void restoreState() {
        final long expiration = storage.getExpiration();

        // The timeout always comes from storage, and is 0 when none was saved.
        timeout = storage.getTimeout();

        // A stored 0 leaves the in-memory deadline alone. Nothing is posted here, so the deadline
        // acts through isExpired or through the next refresh, interaction or timeout change.
        if (expiration != 0) {
            expirationTime = wallClockToElapsed(expiration);
        }

        // After this, lock-state exits no longer reach the monitor; onUnlocked still reloads.
        SecureApplication.removeLockedStateListener(this);
    }

    @Override
    public int getPriority() {
        return PRIORITY_HIGH;
    }

    private static class ListenerReference extends WeakReference<Listener> {
        ListenerReference(Listener referent) {
            super(referent);
        }

        @Override
        public boolean equals(Object o) {
            return get().equals(((ListenerReference) o).get());
        }

        @Override
        public int hashCode() {
            return get().hashCode();
        }
        
        public boolean isReferenceAlive() {
            return this.get() != null;
        }
    }

    private static class ListenerStack {
        private List<ListenerReference> references = new ArrayList<>();

        public Listener getLatestListener() {
            // Scans from the newest end, dropping cleared references as it goes; removing at i
            // leaves the lower indices still to visit unchanged.
            for (int i = references.size() - 1; i >= 0; --i) {
                final ListenerReference reference = references.get(i);

                if (reference.isReferenceAlive()) {
                    return reference.get();
                }
                references.remove(i);
            }

            return null;
        }

        public void push(Listener listener) {
            references.add(new ListenerReference(listener));
        }

        public void remove(Listener listener) {
            references.remove(new ListenerReference(listener));
        }

        public boolean isEmpty() {
            for (int i = references.size() - 1; i >= 0; --i) {
                if (references.get(i).isReferenceAlive()) {
                    return false;
                }
                references.remove(i);
            }
            return true;
        }
    }

    /** Listener for timeout events. */
    public interface Listener {
         /**
          * Called on the handler's thread when the timer fires, or on the caller's thread when a
          * passed deadline is found directly.
          */
         void onTimeout();
    }
}
