package com.lanrilor.sdk.context.state;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * This class is responsible for maintaining the latest state of the SDK and notifying its listeners.
 */
@Keep
public class SDKStateManager {

    /**
     * The first change notification reports LOCKED or NORMAL as the old value, because these are
     * the starting values.
     */
    private SDKState state = SDKState.LOCKED;
    private SDKRunningState runningState = SDKRunningState.NORMAL;

    /**
     * Listeners are held weakly. A listener with no other strong reference can be collected and
     * then silently stops getting callbacks. Registering the same listener twice keeps a single
     * entry.
     */
    private final Set<SDKStatusListener> listeners = Collections.newSetFromMap(new WeakHashMap<SDKStatusListener, Boolean>(2));
    private final Set<SDKActionListener> actionListeners = Collections.newSetFromMap(new WeakHashMap<SDKActionListener, Boolean>(4));

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public void registerListener(SDKStatusListener listener) {
        listeners.add(listener);
    }

    public synchronized void registerListener(SDKActionListener listener) {
        actionListeners.add(listener);
    }

    public void unRegisterListener(SDKStatusListener listener) {
        listeners.remove(listener);
    }

    public synchronized void unRegisterListener(SDKActionListener listener) {
        actionListeners.remove(listener);
    }

    public synchronized SDKState getState() {
        return state;
    }

    /**
     * Listeners are notified only when the value actually changes, so setting the current state
     * again does nothing. Callbacks are posted to the main thread and run after this method
     * returns.
     */
    public synchronized void setState(SDKState newState) {
        SDKState oldState = state;
        state = newState;
        if (oldState != state) {
            notifyListeners(oldState, state);
        }
    }

    public synchronized SDKRunningState getRunningState() {
        return runningState;
    }

    /**
     * Sets the new SDK running state and notifies the listeners if it changed.
     *
     * @see SDKRunningState#NORMAL
     * @see SDKRunningState#REFRESH_HMAC
     */
    public synchronized void setRunningState(SDKRunningState newRunningState) {
        SDKRunningState oldRunningState = runningState;
        runningState = newRunningState;
        if (oldRunningState != runningState) {
            notifyListeners(oldRunningState, newRunningState);
        }
    }


    // SDK Action specific methods.

    public void publishAction(@NonNull SDKAction sdkAction) {
        // Listeners receive null params from this overload.
        publishAction(sdkAction, null);
    }

    /**
     * Publish an action to all registered action listeners on the main thread.
     *
     * @param sdkAction The current SDK action that has occurred, for example:
     * @see SDKAction#APP_START
     */
    public synchronized void publishAction(@NonNull final SDKAction sdkAction, @Nullable final Map<String, Object> params) {
        Logger.d("SDK State:", "publish sdk action");
        uiHandler.post(new Runnable() {
            // The snapshot is taken on the publishing thread while the lock is held, when the
            // Runnable is built. Listeners registered after this call miss this action. The copy
            // also holds the listeners strongly until the Runnable runs.
            final List<SDKActionListener> listenersSnapshot = new ArrayList<>(actionListeners);
            @Override
            public void run() {
                for (SDKActionListener listener : listenersSnapshot) {
                    listener.onSdkAction(sdkAction, params);
                }
            }
        });
    }

    /**
     * Notify the listeners if there is change in state
     *
     * @param oldStat Old SDK status
     * @param newState New SDK status
     */
    protected void notifyListeners(final SDKState oldStat, final SDKState newState) {
        Logger.d("SDK State:", String.format("State, from %s to %s notifying listeners", oldStat, newState));
        // Iterate over a copy so registrations made during the loop cannot disturb it. Each
        // listener gets its own posted callback, and callbacks run on the main thread in iteration
        // order.
        final List<SDKStatusListener> listenersSnapshot = new ArrayList<>(listeners);
        for (final SDKStatusListener listener : listenersSnapshot) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(oldStat, newState);
                }
            });
        }
    }

    /**
     * Notify the listeners if there is change in running state
     *
     * @param oldStat Old SDK running status
     * @param newState New SDK running status
     */
    protected void notifyListeners(final SDKRunningState oldStat, final SDKRunningState newState) {
        Logger.d("SDK State:", String.format("RunningState, from %s to %s notifying listeners", oldStat, newState));
        // Same snapshot and per-listener posting as the SDKState overload above.
        final List<SDKStatusListener> listenersSnapshot = new ArrayList<>(listeners);
        for (final SDKStatusListener listener : listenersSnapshot) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRunningStateChanged(oldStat, newState);
                }
            });
        }
    }
}
