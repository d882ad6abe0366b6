/*
 * Static helpers that build and combine ListenableFutures. Each of the three transforming helpers
 * creates a derived future from the input and a function. It registers that future as a listener
 * on the input through an executor wrapped by zzha.zzc, then returns it, so the derived future
 * runs once the input finishes. Other helpers build finished futures from a value or a Throwable,
 * read a finished future's result despite interrupts, and attach a zzgi callback.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import com.google.common.util.concurrent.ListenableFuture;

public final class zzgk extends x3_2 {
    public static ListenableFuture zza(ListenableFuture listenableFuture, Class cls, zzga futureFunction, Executor executor) {
        int i = b3_2.d;
        a3_2 future = new a3_2(listenableFuture, cls, futureFunction);
        // The derived future is also the failure sink for zzha.zzc. If the executor rejects the
        // task, the rejection goes to that future instead of being thrown out of addListener.
        listenableFuture.addListener(future, zzha.zzc(executor, future));
        return future;
    }

    public static ListenableFuture zzb(Throwable th) {
        // Reads the class only to fail fast with NullPointerException on a null Throwable, before
        // any future is built.
        th.getClass();
        return new y3_2(th);
    }

    public static ListenableFuture zzc(Object obj) {
        // A null value maps to the shared z3_2.b instance, the same one zzd returns, instead of a
        // new object.
        if (obj == null) {
            return z3_2.b;
        }
        return new z3_2(obj);
    }

    public static ListenableFuture zzd() {
        return z3_2.b;
    }

    public static ListenableFuture zze(ListenableFuture listenableFuture, zzec converter, Executor executor) {
        int i = r3_2.c;
        q3_2 future = new q3_2(listenableFuture, converter);
        listenableFuture.addListener(future, zzha.zzc(executor, future));
        return future;
    }

    public static ListenableFuture zzf(ListenableFuture listenableFuture, zzga futureFunction, Executor executor) {
        int i = r3_2.c;
        p3_2 future = new p3_2(listenableFuture, futureFunction);
        listenableFuture.addListener(future, zzha.zzc(executor, future));
        return future;
    }

    public static Object zzg(Future future) throws ExecutionException {
        boolean z = false;
        // Only a finished future is read, so get returns without waiting. An unfinished one causes
        // an IllegalStateException that names the future.
        if (future.isDone()) {
            // Retries while interrupted and restores the interrupt flag afterwards.
            while (true) {
                Object obj;
                try {
                    obj = future.get();
                } catch (InterruptedException unused) {
                    z = true;
                    continue;
                } catch (Throwable th) {
                    // An ExecutionException or other failure still propagates, but only after any
                    // interrupt swallowed during the retries has been restored.
                    if (z) {
                        Thread.currentThread().interrupt();
                    }
                    throw th;
                }
                if (z) {
                    Thread.currentThread().interrupt();
                }
                return obj;
            }
        } else {
            throw new IllegalStateException(zzel.zzb("Future was expected to be done: %s", future));
        }
    }

    public static void zzh(ListenableFuture listenableFuture, zzgi futureCallback, Executor executor) {
        // The executor is used as given, without the zzha.zzc wrapper that the transforming
        // helpers apply.
        listenableFuture.addListener(new v3_2(listenableFuture, futureCallback), executor);
    }
}
