/*
 * A Runnable that links a future to a source future. When it runs, it writes the value that
 * AbstractFuture.zze derives from the source into the future, but only while the future still
 * holds this runnable as its value.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureRunnable<V> implements Runnable {
  public final AbstractFuture<V> future;
  public final ListenableFuture<? extends V> source;

  public FutureRunnable(AbstractFuture abstractFuture, ListenableFuture listenableFuture) {
    this.future = abstractFuture;
    this.source = listenableFuture;
  }

  @Override // java.lang.Runnable
  public final void run() {
    AbstractFuture abstractFuture = this.future;
    // If valueField no longer refers to this runnable, or the compare-and-set reports failure, run
    // returns without touching the future again. AbstractFuture.zzh is called only after a
    // successful swap.
    if (abstractFuture.valueField == this) {
      ListenableFuture<? extends V> listenableFuture = this.source;
      if (AccountSetupController.compareAndSetValue(
          abstractFuture, this, AbstractFuture.zze(listenableFuture))) {
        AbstractFuture.zzh(abstractFuture, false);
      }
    }
  }
}
