package com.jalvidor.app;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents the initialization state of the application. It tracks which initialization
 * steps are complete and notifies listeners once all of them are.
 */
public class InitializationState {

    /**
     * Identifiers for various steps that need to be marked as completed before the app
     * can be considered fully initialized.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STEP_FIRST, STEP_SECOND, STEP_THIRD})
    @interface InitializationStep {}
    public static final int STEP_FIRST = 0;
    public static final int STEP_SECOND = 1;
    public static final int STEP_THIRD = 2;

    /**
     * One slot per step, indexed by the step constant. A step outside 0..2 throws
     * ArrayIndexOutOfBoundsException, so a new step needs both a constant and a slot.
     */
    private final boolean[] stepsComplete = new boolean[] {false, false, false};

    @Nullable
    private List<Listener> listeners;

    private static final String logTag = Logging.subTag("Application");

    /**
     * Interface for a listener to be notified when the application reaches the "fully initialized" state.
     */
    public interface Listener {
        void onInitialized();
    }

    /**
     * Returns true only if all the components of the app have been completely initialized and are ready to go.
     * @return true if fully initialized, false otherwise.
     */
    public synchronized boolean isInitialized() {
        // Returns false at the first incomplete step.
        boolean initialized = false;
        for (boolean step : stepsComplete) {
            if (!step) {
                return initialized;
            }
        }
        initialized = true;

        return initialized;
    }

    /**
     * Mark an initialization step as complete: the name the application's boot code uses.
     */
    public void setState(@InitializationStep int step) {
        markStepComplete(step);
    }

    /**
     * Mark an initialization step as complete.
     * @param step The step you have completed.
     */
    public synchronized void markStepComplete(@InitializationStep int step) {
        LogUtils.info(logTag, "App initialization step complete: " + step);
        // Repeating an already completed step only logs. Listeners are notified once, on the call
        // that completes the last step.
        if (!stepsComplete[step]) {
            stepsComplete[step] = true;

            if (isInitialized()) {
                notifyListeners();
            }
        }
    }

    @VisibleForTesting
    public boolean isStepComplete(@InitializationStep int step) {
        return stepsComplete[step];
    }

    /**
     * Register a listener to be notified using the {@link Listener#onInitialized()} callback when the app
     * becomes fully initialized. The listener is only added if the current initialization state equals
     * {@code postInitialization}.
     *
     * @param listener The listener to register.
     * @param postInitialization The initialization state in which the listener gets registered.
     * @return true if registered, false if not.
     */
    public synchronized boolean registerListener(boolean postInitialization, @NonNull Listener listener) {
        boolean success;
        // Registers only when the current state matches postInitialization. For example, passing
        // false after all three steps are done returns false, and that listener is never called.
        if (isInitialized() == postInitialization) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Remove a listener that was previously registered.
     * @param listener The listener that was previously registered.
     */
    public synchronized void removeListener(@NonNull Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Notify all listeners that the app has been fully initialized.
     */
    private synchronized void notifyListeners() {
        if (listeners != null) {
            // Iterates over a copy so onInitialized may remove itself or register others without a
            // ConcurrentModificationException. Listeners run while the lock is held and stay
            // registered afterwards.
            List<Listener> toNotify = new ArrayList<>(listeners);
            for (Listener listener : toNotify) {
                listener.onInitialized();
            }
        }
    }
}
