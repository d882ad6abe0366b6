package com.google.android.gms.internal.mlkit_genai_summarization;

/** Callback to notify the caller of the feature status. */
public interface zzbd {

    public void zza(zzax featureInfo);

    /**
     * zzce only ever passes 1 or 0 as featureState, with the status it received.
     */
    public void zzb(
        zzax featureInfo,
        int featureState,
        zzaw aicoreStatus);

    public void zzc(zzax featureInfo, long bytesDownloaded);

    public void zzd(zzax featureInfo, long bytesDownloaded);
}
