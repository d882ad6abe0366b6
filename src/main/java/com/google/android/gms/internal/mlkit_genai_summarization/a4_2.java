/*
 * Runnable with an empty run that wraps a c4_2 for toString; the static a records a thread as
 * exclusive owner on the inherited synchronizer.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class a4_2 extends AbstractOwnableSynchronizer implements Runnable {

    public final c4_2 a;

    public a4_2(c4_2 a, zzgr marker) {
        this.a = a;
    }

    public static void a(a4_2 task, Thread thread) {
        task.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        return a.toString();
    }
}
