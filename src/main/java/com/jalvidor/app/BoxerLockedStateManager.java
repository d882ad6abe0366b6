/*
 * Tracks whether the app is locked with a four-state machine that starts locked. setLocked moves
 * from a settled state into a transition state and starts LockedStateIntentService with an
 * APP_LOCKED or APP_UNLOCKED action and a result receiver. On an unlock request it also tells
 * unlock listeners first. The service's reply arrives in lockResponseListener, which completes the
 * transition through onLocked or onUnlocked. Those set the settled state at once and hand session
 * work and callbacks to the task scheduler. Requests made during a transition are logged and
 * dropped.
 */
package com.jalvidor.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.service.LockedStateIntentService;
import com.jalvidor.emailcommon.BResultReceiver;
import com.jalvidor.injection.ObjectGraphController;

import security.LockStateCallback;
import unlock.UnlockListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BoxerLockedStateManager implements LockedStateManager {

    /**
     * Locked and unlocked are settled states; the two transition states last from a setLocked
     * request until the service replies.
     */
    @VisibleForTesting
    static final int STATE_LOCKED = 1;
    @VisibleForTesting
    static final int STATE_TRANSITION_TO_LOCK = 2;
    @VisibleForTesting
    static final int STATE_TRANSITION_TO_UNLOCK = 3;
    @VisibleForTesting
    static final int STATE_UNLOCKED = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_LOCKED, STATE_TRANSITION_TO_LOCK, STATE_TRANSITION_TO_UNLOCK, STATE_UNLOCKED})
    @interface LockedStates {}

    private static final String logTag = Logging.subTag("Application");

    private final Context context;

    /**
     * Written only by the constructor and by setState; setLocked and setState synchronize on this
     * object.
     */
    @VisibleForTesting
    @LockedStates
    int state;

    /** The callback the application registered (register); told when a lock or unlock completes. */
    private LockStateCallback lockStateCallback;

    /** Told when an unlock is requested (setLocked(false)) and when it completes (onUnlocked). */
    private final List<UnlockListener> unlockListeners = new CopyOnWriteArrayList<>();

    /** Set when an unlock is requested; the locked screen clears it once it has handled it. */
    private volatile boolean inTransitionToUnlock;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this manager, so
     * service replies are delivered on that thread; constructing on a thread without a Looper
     * throws.
     */
    @NonNull
    private final BResultReceiver lockResultReceiver = new BResultReceiver(new Handler());

    /**
     * A reply with any result code other than 1, or any response other than 2 or 3, leaves the
     * state unchanged.
     */
    @NonNull
    @VisibleForTesting
    final BResultReceiver.Receiver lockResponseListener = (resultCode, resultData) -> {
        if (resultCode == 1) {
            // Response 2 reports the app as locked, 3 as unlocked
            final int response = resultData.getInt("BundleExtraResponseDataKey");
            if (response == 2) {
                onLocked();
            } else if (response == 3) {
                onUnlocked();
            }
        }
    };

    BoxerLockedStateManager(@NonNull Context context) {
        this.context = context;

        // Starting locked means isLocked() is true and the first request that changes anything is
        // setLocked(false).
        this.state = STATE_LOCKED;
        lockResultReceiver.setReceiver(lockResponseListener);
    }

    /** Locked until the service confirms an unlock: in LOCKED and in the transition to unlock. */
    @Override
    public boolean isLocked() {
        return state == STATE_LOCKED || state == STATE_TRANSITION_TO_UNLOCK;
    }

    @Override
    public boolean isLockEnabled() {
        // True in every state but UNLOCKED, including the transition to lock, where isLocked() is
        // already false.
        return state != STATE_UNLOCKED;
    }

    @Override
    public void register(LockStateCallback callback) {
        // Holds a single callback, so a later call replaces the earlier one.
        this.lockStateCallback = callback;
    }

    @Override
    public boolean isInTransitionToUnlock() {
        return inTransitionToUnlock;
    }

    @Override
    public void setInTransitionToUnlock(boolean inTransitionToUnlock) {
        this.inTransitionToUnlock = inTransitionToUnlock;
    }

    @Override
    public void addUnlockListener(UnlockListener listener) {
        // The copy-on-write list lets listeners be added or removed while setLocked or the
        // scheduled unlock task iterates over them.
        unlockListeners.add(listener);
    }

    @Override
    public void removeUnlockListener(UnlockListener listener) {
        unlockListeners.remove(listener);
    }

    /**
     * Example: from UNLOCKED, setLocked(true) enters TRANSITION_TO_LOCK and sends APP_LOCKED, and
     * a second call before the reply is logged and ignored. setLocked(true) while LOCKED, or
     * setLocked(false) while UNLOCKED, does nothing.
     */
    @Override
    public synchronized void setLocked(boolean locked) {
        switch (state) {
            case STATE_LOCKED:
                if (!locked) {
                    // The state moves to the transition before listeners run, so a setLocked call
                    // made from a listener hits the ignored branch.
                    setState(STATE_TRANSITION_TO_UNLOCK);
                    inTransitionToUnlock = true;
                    for (UnlockListener listener : unlockListeners) {
                        listener.onUnlockRequested();
                    }
                    notifyUnlocked();
                }
                break;
            case STATE_TRANSITION_TO_LOCK:
            case STATE_TRANSITION_TO_UNLOCK:
                LogUtils.error(logTag, "App lock state change requested while in transition states, ignoring...");
                break;
            case STATE_UNLOCKED:
                if (locked) {
                    setState(STATE_TRANSITION_TO_LOCK);
                    notifyLocked();
                }
                break;
            default:
                throw new IllegalStateException("Unknown current state: " + state);
        }
    }

    private synchronized void setState(int state) {
        this.state = state;
        LogUtils.info(logTag, "LockState has been changed, the new state is '" + describeState(state) + "'");
    }

    private void notifyLocked() {
        sendLockIntent("com.jalvidor.intent.action.APP_LOCKED");
    }

    private void notifyUnlocked() {
        sendLockIntent("com.jalvidor.intent.action.APP_UNLOCKED");
    }

    @VisibleForTesting
    void sendLockIntent(@NonNull String action) {
        // An explicit intent that carries the action and the shared result receiver, through which
        // the service's reply returns to lockResponseListener.
        final Intent intent = new Intent(context, LockedStateIntentService.class);
        intent.setAction(action);
        intent.putExtra("com.jalvidor.intent.extra.RESULT_RECEIVER", lockResultReceiver);
        context.startService(intent);
    }

    @NonNull
    private String describeState(@LockedStates int state) {
        String description;
        switch (state) {
            case STATE_LOCKED: description = "Locked"; break;
            case STATE_UNLOCKED: description = "Unlocked"; break;
            case STATE_TRANSITION_TO_LOCK: description = "Transition to Lock"; break;
            case STATE_TRANSITION_TO_UNLOCK: description = "Transition to Unlock"; break;
            default: throw new IllegalStateException("Unable to identify lock state: " + state);
        }
        return description;
    }

    /**
     * State becomes UNLOCKED before the callbacks are handed to the task scheduler, so they
     * already see it. They do not run inline on the receiver's thread. The actions queued while
     * locked are replayed then.
     */
    private void onUnlocked() {
        setState(STATE_UNLOCKED);
        ObjectGraphController.getObjectGraph().taskScheduler().submitRunnable(0, () -> {
            SecureApplication.instance.resetSession();
            lockStateCallback.onUnlocked();
            for (UnlockListener listener : unlockListeners) {
                listener.onUnlock();
            }
            ObjectGraphController.getObjectGraph().getLockedActionsQueue().executeAll();
        });
    }

    /**
     * The state becomes LOCKED at once, while wiping the session and the callback's onLocked run
     * later on the task scheduler; unlock listeners are not told.
     */
    private void onLocked() {
        setState(STATE_LOCKED);
        ObjectGraphController.getObjectGraph().taskScheduler().submitRunnable(0, () -> {
            SecureApplication.instance.wipeSession();
            lockStateCallback.onLocked();
        });
    }
}
