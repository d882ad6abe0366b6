/*
 * Wraps futures so that one cancel() call fails each wrapped future with a Throwable from its
 * fallback supplier. propagate queues a FailurePropagator in a lock-guarded pending list, or runs
 * it at once if cancel has already happened, and registers a FutureCanceller holding the source
 * future as a cancellation listener on the returned future. cancel sets the flag, copies and
 * clears the list under the lock, then runs the copies. unregisterCallback takes a queued callback
 * back out of the list.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.ArrayList;
import java.util.List;
import com.google.common.util.concurrent.ListenableFuture;
import futures.FutureAdapter;

public final class CancellationPropagator {
    private boolean cancelled;
    private final Object lock = new Object();
    private final List pendingCallbacks = new ArrayList();

    public static void unregisterCallback(CancellationPropagator propagator, Runnable runnable) {
        synchronized (propagator.lock) {
            // Throws only when the runnable was not in the list and cancel has not run; after
            // cancel the list is empty, so a missing entry is accepted then.
            if (!propagator.pendingCallbacks.remove(runnable) && !propagator.cancelled) {
                throw new PropagationException();
            }
        }
    }

    public final ListenableFuture propagate(ListenableFuture future, FallbackSupplier fallback) {
        CancellationPropagator propagator = this;
        return FutureAdapter.create(completer -> {
            completer.addCancellationListener(new FutureCanceller(future), ExecutorsUtil.directExecutor());
            Runnable runnable = new FailurePropagator(completer, fallback);
            Object lock;
            lock = propagator.lock;
            // Once cancelled, the failure is signalled immediately instead of being queued.
            synchronized (lock) {
                if (propagator.cancelled) {
                    runnable.run();
                } else {
                    propagator.pendingCallbacks.add(runnable);
                }
            }
            // The callback is attached after the runnable is queued or already run, and it gets
            // that same runnable; with the direct executor it may fire on this thread at once.
            FutureUtils.addCallback(future, new PropagatorCallback(propagator, completer, runnable), ExecutorsUtil.directExecutor());
            return "FailureSignal.propagate";
        });
    }

    public final void cancel() {
        List list;
        synchronized (lock) {
            cancelled = true;
            List pending = this.pendingCallbacks;
            // Copying and clearing under the lock lets the loop run unlocked; a propagate racing
            // with cancel sees cancelled as true and runs its own runnable instead of queuing it.
            list = ImmutableList2.copyOf(pending);
            pending.clear();
        }
        // Run the queued callbacks outside the lock.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ((Runnable) list.get(i)).run();
        }
    }
}
