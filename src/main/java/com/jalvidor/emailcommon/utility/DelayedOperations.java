/*
 * Posts runnables to a Handler while tracking the pending ones so they can be withdrawn. Each
 * enqueued runnable gets a QueuedOperation wrapper that is listed and posted; running or
 * cancelling the wrapper drops it from the list, and cancelling also removes it from the handler.
 */
package com.jalvidor.emailcommon.utility;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class DelayedOperations {
    final LinkedList<QueuedOperation> operations = new LinkedList<QueuedOperation>();
    private final Handler handler;

    public DelayedOperations(final Handler handler) {
        this.handler = handler;
    }

    public void enqueue(final Runnable runnable) {
        final QueuedOperation operation = new QueuedOperation(runnable);
        operations.add(operation);
        post(operation);
    }

    /**
     * Matches by identity and cancels only the first pending wrapper, so a runnable enqueued twice
     * needs two calls.
     */
    public void cancel(final Runnable runnable) {
        QueuedOperation operation = null;
        for (final QueuedOperation existing : operations) {
            if (existing.runnable == runnable) {
                operation = existing;
                break;
            }
        }
        if (operation != null) {
            operation.cancel();
        }
    }

    public void runAll() {
        // Copy the list first, since cancelling removes the operations from it
        final ArrayList<QueuedOperation> current =
                new ArrayList<DelayedOperations.QueuedOperation>(operations);
        for (final QueuedOperation operation : current) {
            operation.cancel();
        }
    }

    void post(final Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Works because the same wrapper instance was posted; removeCallbacks matches by identity.
     */
    void cancelPosted(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    private class QueuedOperation implements Runnable {
        private final Runnable runnable;

        public QueuedOperation(final Runnable actualRannable) {
            runnable = actualRannable;
        }

        @Override
        public void run() {
            // Removed before running, so the list stays accurate even if the runnable throws.
            operations.remove(this);
            runnable.run();
        }

        public void cancel() {
            operations.remove(this);
            cancelPosted(this);
        }
    }
}
