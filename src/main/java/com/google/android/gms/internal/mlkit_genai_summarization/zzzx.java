/*
 * Abstract class whose boolean and int methods return zzzx, with zzd yielding a zzzy.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class zzzx {

    public abstract zzzx zza(boolean enabled);

    public abstract zzzx zzb(int value);

    public abstract zzzy zzd();
}
