/*
 * Empty interface that declares no methods.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public interface zzbe {}
