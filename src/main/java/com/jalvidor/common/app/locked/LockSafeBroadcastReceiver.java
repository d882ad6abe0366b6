/*
 * Runs every broadcast through one gate. onReceive logs the broadcast, keeps it alive with
 * goAsync, and on a high-priority task checks for sdk init failure and then the lock state. In
 * either blocked case the intent is queued for later and the task yields FALSE; otherwise it
 * yields TRUE and the callback calls the subclass's handleReceive. Every outcome, including a
 * failed task, ends by finishing the pending result.
 */
package com.jalvidor.common.app.locked;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.di4.AppComponent;
import app.locked.sync.AttendeeTORTERO;
import logging.Logger;
import app.task.FullCallback;

import annotation.NonNull;

import com.jalvidor.common.logging.LogTags;

import concurrency.Tasks;

/** Broadcast receiver that queues incoming intents while the sdk failed to initialize or the app
 * is locked, and hands them to {@link #handleReceive(Context, Intent)} otherwise.
 */

public abstract class LockSafeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Written by each onReceive. The callback reads this field when it runs, so it finishes the
     * result stored by the latest onReceive on this instance.
     */
    public PendingResult pendingResult;

    public abstract void handleReceive(@NonNull Context context, @NonNull Intent intent);

    /**
     * Does nothing before the first onReceive, while no pending result exists.
     */
    public void setPendingResultCode(int code) {
        if (pendingResult != null) {
            pendingResult.setResultCode(code);
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        StringBuilder stringBuilder = new StringBuilder("LockSafeBroadcastReceiver::onReceive");
        if (!TextUtils.isEmpty(action)) {
            stringBuilder.append(", action=").append(action);
        }
        final ComponentName component = intent.getComponent();

        if (component != null) {
            stringBuilder.append(", component=").append(component.flattenToString());
        }
        Logger.info(LogTags.LOG_TAG, stringBuilder.toString());

        // Keep the broadcast alive until the lock check has completed.
        pendingResult = goAsync();

        Tasks.callHighPriority(() -> {

            // Init failure is checked first, so the intent is queued whatever the lock state.
            if (AppComponent.get().getSdkContextManager().isInitFailed()) {
                Logger.info(LogTags.LOG_TAG, "LockSafeBroadcastReceiver, sdk init failed with fatal error. Queueing intent");

                AppComponent.get().getLockedActionsQueue().add(new AttendeeTORTERO(intent));
                return Boolean.FALSE;
            }

            if (AppComponent.get().appLockState().isLocked()) {
                Logger.info(LogTags.LOG_TAG, "LockSafeBroadcastReceiver, app is locked. Queueing intent");
                AppComponent.get().getLockedActionsQueue().add(new AttendeeTORTERO(intent));

                /* Report back that the intent was not handled now */
                return Boolean.FALSE;
            }

            return Boolean.TRUE;
        }).addCallback(new FullCallback<Boolean>() {

            public final void finish() {
                if (pendingResult != null) {
                    try {
                        // Calling finish on an already finished PendingResult throws
                        // IllegalStateException, and that case is swallowed.
                        pendingResult.finish();
                    } catch (IllegalStateException e) {
                        // ignored
                    }
                }
            }

            @Override
            public void onSuccess(final Boolean successfulLockedRead) {
                if (successfulLockedRead != null && successfulLockedRead) {
                    Logger.info(LogTags.LOG_TAG, "LockSafeBroadcastReceiver: calling receive");
                    // handleReceive gets a copy whose action has gone through the alias map and
                    // back. BOOT_COMPLETED becomes boxer.intent.action.BOOT_COMPLETED and then
                    // BOOT_COMPLETED again, and an intent that already carried the alias arrives
                    // with the system action.
                    LockSafeBroadcastReceiver.this.handleReceive(context, new RebroadcastIntent(intent).toBoxerIntent());
                } else {
                    Logger.info(LogTags.LOG_TAG, "LockSafeBroadcastReceiver: not calling receive");
                }

                finish();
            }

            @Override
            public void onFailure(final Exception exception) {
                // A failed check neither queues nor handles the intent; it only releases the
                // broadcast.
                finish();
            }
        });
    }
}
