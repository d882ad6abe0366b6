/*
 * Forwards one zzzv to a list of zzzw listeners. The constructor adds a single zzaaj only when
 * config.zzc() is true, and zza passes the given zzzv to every listener in insertion order.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public final class zzzz implements zzzw {
  @VisibleForTesting final List zza = new ArrayList();

  public zzzz(Context context, zzzy config) {
    if (config.zzc()) {
      this.zza.add(new zzaaj(context, config));
    }
  }

  @Override
  public final void zza(zzzv summarizer) {
    // With config.zzc() false, the list is empty and this loop does nothing. Elements are cast to
    // zzzw here, so anything else added to the package-visible list throws ClassCastException.
    for (zzzw listener : (List<zzzw>) this.zza) {
      listener.zza(summarizer);
    }
  }
}
