/*
 * Carries a string map across a parcel as two parallel string lists, keys in field 1 and values in
 * field 2, matched by index. zza builds the lists from a Map, and zzaj rebuilds the object from
 * the two lists. Only the two lists are stored, not the Map.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SafeParcelable.Class(creator = "SummarizationArgumentsParcelableCreator")
public final class zzai extends AbstractSafeParcelable {

    public static final Parcelable.Creator<zzai> CREATOR =
            new zzaj();

    @SafeParcelable.Field(id = 1, getter = "getKeys")
    private final zzez zza;

    @SafeParcelable.Field(id = 2, getter = "getValues")
    private final zzez zzb;

    @SafeParcelable.Constructor
    public zzai(@SafeParcelable.Param(id = 1) List keys,
            @SafeParcelable.Param(id = 2) List values) {
        // Both lists pass through zzez.zzj; the value at index i belongs to the key at index i, so
        // their order must stay aligned.
        this.zza = zzez.zzj(keys);
        this.zzb = zzez.zzj(values);
    }

    public static zzai zza(Map map) {
        // Keys are snapshotted once, and values are looked up in that same order; for example, a
        // map iterating as a="x", b="y" gives keys [a, b] and values [x, y].
        ArrayList arrayList = new ArrayList(map.keySet());
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // Each value is cast to String, so a map holding a non-String value throws
            // ClassCastException here.
            arrayList2.add((String) map.getOrDefault((String) arrayList.get(i), ""));
        }
        return new zzai(arrayList, arrayList2);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        zzez immutableList2 = this.zza;
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Keys go to field 1 and values to field 2; zzaj reads them back by the same ids.
        SafeParcelWriter.writeStringList(parcel, 1, immutableList2, false);
        SafeParcelWriter.writeStringList(parcel, 2, this.zzb, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
