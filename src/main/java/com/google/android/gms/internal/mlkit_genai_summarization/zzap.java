/*
 * Rebuilds a zzao from a parcel, reading replies from field 1 with zzag.CREATOR, the trace from
 * field 2 with zzae.CREATOR and the ratio from field 3. Missing fields give null, null and 1.0f.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class zzap implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<zzag> typedList = null;
        zzae inferenceEventTraceResult = null;
        // Starts at 1.0f rather than zero, so a parcel without field 3 yields a ratio of 1.0f.
        float processedInputRatio = 1.0f;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                typedList = SafeParcelReader.createTypedList(parcel, header, zzag.CREATOR);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    processedInputRatio = SafeParcelReader.readFloat(parcel, header);
                }
            } else {
                inferenceEventTraceResult = SafeParcelReader.createParcelable(parcel, header, zzae.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzao(typedList, inferenceEventTraceResult, processedInputRatio);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzao[size];
    }
}
