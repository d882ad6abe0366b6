/*
 * Single-method interface receiving a zzzv, implemented by zzzz to fan the call out.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public interface zzzw {
  void zza(zzzv summarizer);
}
