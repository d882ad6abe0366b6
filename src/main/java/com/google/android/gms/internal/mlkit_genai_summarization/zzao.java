/*
 * Carries a summarization result across a parcel: a list of zzag replies, an optional zzae trace
 * and a processed-input ratio. zzap reads the result back and uses 1.0f for the ratio when field 3
 * is missing. The accessors return the ratio, the trace and the reply list.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Parcel;
import android.os.Parcelable;

import annotation2.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

@SafeParcelable.Class(creator = "SummarizationResultParcelableCreator")
public final class zzao extends AbstractSafeParcelable implements SafeParcelable {

    public static final Parcelable.Creator<zzao> CREATOR = new zzap();

    @SafeParcelable.Field(id = 1, getter = "getResults")
    private final zzez zza;

    @SafeParcelable.Field(id = 2, getter = "getInferenceEventTraceResult")
    @Nullable
    private final zzae zzb;

    /**
     * writeToParcel always writes this field, so the 1.0f default applies only to parcels that
     * lack field 3.
     */
    @SafeParcelable.Field(id = 3, getter = "getProcessedInputRatio", defaultValue = "1.0f")
    private final float zzc;

    @SafeParcelable.Constructor
    public zzao(@SafeParcelable.Param(id = 1) List results,
            @SafeParcelable.Param(id = 2) @Nullable zzae inferenceEventTraceResult,
            @SafeParcelable.Param(id = 3) float processedInputRatio) {
        this.zza = zzez.zzj(results);
        this.zzb = inferenceEventTraceResult;
        this.zzc = processedInputRatio;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        zzez immutableList2 = this.zza;
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, immutableList2, false);
        // With writeNull false, a null trace is left out of the parcel and is read back as null.
        SafeParcelWriter.writeParcelable(parcel, 2, this.zzb, flags, false);
        SafeParcelWriter.writeFloat(parcel, 3, this.zzc);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public final float zza() {
        return this.zzc;
    }

    @Nullable
    public final zzae zzb() {
        return this.zzb;
    }

    /**
     * Returns the list as stored; zzap fills it through zzag.CREATOR, so the elements of a result
     * read from a parcel are zzag.
     */
    public final zzez zzc() {
        return this.zza;
    }
}
