/*
 * Rebuilds a zzag from a parcel written by zzag.writeToParcel, walking field headers up to the
 * object's recorded end and dispatching on field id. Fields absent from the parcel keep their
 * defaults: null text, zero floats and a zero stop reason.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzah implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        float score = 0.0f;
        float perplexity = 0.0f;
        int stopReason = 0;
        // Field order in the parcel does not matter because each header is matched by id; a
        // repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                text = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                perplexity = SafeParcelReader.readFloat(parcel, header);
            } else if (fieldId == 3) {
                stopReason = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                score = SafeParcelReader.readFloat(parcel, header);
            }
        }
        // Throws if reading stopped anywhere but the recorded end, for example when a field
        // overran its declared size.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzag(text, perplexity, stopReason, score);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzag[size];
    }
}
