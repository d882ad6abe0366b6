/*
 * Rebuilds a zzai from a parcel by reading the key list from field 1 and the value list from field
 * 2, skipping any other ids. A missing field leaves its list null, and that null is passed to the
 * zzai constructor unchanged.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class zzaj implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> createStringList = null;
        ArrayList<String> strings = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                createStringList = SafeParcelReader.createStringList(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                strings = SafeParcelReader.createStringList(parcel, header);
            }
        }
        // Fails unless the cursor sits exactly at the recorded end after the loop.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzai(createStringList, strings);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzai[size];
    }
}
