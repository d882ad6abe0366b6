/*
 * Abstract type with a single abstract method, zzg, returning a Throwable.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class zzhf {
    public abstract Throwable zzg();
}
