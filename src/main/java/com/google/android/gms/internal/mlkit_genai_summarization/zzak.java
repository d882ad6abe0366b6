/*
 * Wraps a single message string as a one-field SafeParcelable; zza is a static factory for it, and
 * zzal is named as its creator. zzam sends a list of these as its first field.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "SummarizationMessageParcelableCreator")
public final class zzak extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzak> CREATOR =
            new zzal();

    @SafeParcelable.Field(id = 1, getter = "getMessage")
    private final String zza;

    @SafeParcelable.Constructor
    public zzak(@SafeParcelable.Param(id = 1) String message) {
        // Stored as given; a null message is left out of the parcel because writeString is called
        // with writeNull false, so a reader sees the field as absent.
        this.zza = message;
    }

    public static zzak zza(String text) {
        return new zzak(text);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        String str = this.zza;
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, str, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
