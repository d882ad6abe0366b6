/*
 * Holds one generated reply as a SafeParcelable with four numbered fields: text, a deprecated
 * perplexity, a stop reason and a score. zzah reads these fields back into a new instance.
 * writeToParcel emits the fields in id order inside one object header. The accessors return only
 * the score and the text, and the stop reason is read through its public field.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "LLMReplyParcelableCreator")
public final class zzag extends AbstractSafeParcelable {

    /**
     * Parcel readers find the creator through this static CREATOR field; zzah rebuilds instances
     * field by field.
     */
    public static final Parcelable.Creator<zzag> CREATOR = new zzah();

    @SafeParcelable.Field(id = 1, getter = "getText")
    private final String zzb;

    @Deprecated
    @SafeParcelable.Field(id = 2, getter = "getPerplexity", defaultValue = "0")
    private final float zzc;

    /**
     * Public, unlike the other fields, and no accessor returns it, so callers read the stop reason
     * directly.
     */
    @SafeParcelable.Field(id = 3, getter = "getStopReason")
    public final int zza;

    @SafeParcelable.Field(id = 4, getter = "getScore", defaultValue = "0")
    private final float zzd;

    @SafeParcelable.Constructor
    public zzag(@SafeParcelable.Param(id = 1) String text,
            @SafeParcelable.Param(id = 2) float perplexity,
            @SafeParcelable.Param(id = 3) int stopReason,
            @SafeParcelable.Param(id = 4) float score) {
        this.zzb = text;
        this.zzc = perplexity;
        this.zza = stopReason;
        this.zzd = score;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        String str = this.zzb;
        // The start offset returned here must be passed to finishObjectHeader, which writes the
        // object's total length; readers use that length to find the end.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, str, false);
        SafeParcelWriter.writeFloat(parcel, 2, this.zzc);
        SafeParcelWriter.writeInt(parcel, 3, this.zza);
        SafeParcelWriter.writeFloat(parcel, 4, this.zzd);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Returns the score (field 4); the text comes from zzb.
     */
    public final float zza() {
        return this.zzd;
    }

    public final String zzb() {
        return this.zzb;
    }
}
