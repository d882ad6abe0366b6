/*
 * b3_2 subclass whose b applies the zzga function to a Throwable and returns the future it yields,
 * and whose c passes that future to zzm.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.common.util.concurrent.ListenableFuture;

public final class a3_2 extends b3_2 {
    public a3_2(ListenableFuture future, Class cls, zzga function) {
        super(future, cls, function);
    }

    @Override
    public final Object b(Object obj, Throwable th) throws Exception {
        zzga function = (zzga) obj;
        final ListenableFuture apply = function.zza(th);
        // A null future is rejected here, with the function included in the message.
        zzek.zzd(apply, "AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", function);
        return apply;
    }

    @Override
    public final void c(Object obj) {
        zzm((ListenableFuture) obj);
    }
}
