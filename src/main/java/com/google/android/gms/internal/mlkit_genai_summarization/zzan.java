/*
 * Rebuilds a zzam from a parcel by walking field headers up to the object's end and storing each
 * value in a local chosen by field id. Any missing field keeps a zero or null default. The
 * collected values go to zzam's public constructor, which turns the two binders into callback
 * objects. Ids outside 1 to 12 are skipped, so parcels with extra fields still parse.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class zzan implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<zzak> typedList = null;
        // Every field defaults to zero or null, so a parcel without field 2 yields a temperature
        // of 0.0f and one without field 11 yields null arguments.
        float temperature = 0.0f;
        int topK = 0;
        int targetReplyLengthMin = 0;
        int targetReplyLengthMax = 0;
        IBinder streamingCallbackBinder = null;
        int safetyClassificationMode = 0;
        int bulletPointNum = 0;
        IBinder taskStateChangeCallbackBinder = null;
        int rgnSeed = 0;
        zzai arguments = null;
        int overrideRequestKind = 0;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // Elements are built with zzak.CREATOR, so field 1 must hold zzak values
                    // written by writeTypedList.
                    typedList = SafeParcelReader.createTypedList(parcel, header, zzak.CREATOR);
                    break;
                case 2:
                    temperature = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 3:
                    topK = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    targetReplyLengthMin = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    targetReplyLengthMax = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    // Only the raw binder is read here; the zzam constructor turns it into a
                    // callback object.
                    streamingCallbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 7:
                    safetyClassificationMode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    bulletPointNum = SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    taskStateChangeCallbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 10:
                    rgnSeed = SafeParcelReader.readInt(parcel, header);
                    break;
                case 11:
                    // Read through zzai.CREATOR, a zzaj, which validates the nested object's own
                    // header and end.
                    arguments = SafeParcelReader.createParcelable(parcel, header, zzai.CREATOR);
                    break;
                case 12:
                    overrideRequestKind = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if a field overran and left the cursor away from the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzam(typedList, temperature, topK, targetReplyLengthMin, targetReplyLengthMax, streamingCallbackBinder, safetyClassificationMode, bulletPointNum, taskStateChangeCallbackBinder, rgnSeed, arguments, overrideRequestKind);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzam[size];
    }
}
