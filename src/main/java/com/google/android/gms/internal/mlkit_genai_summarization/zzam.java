/*
 * Packs a summarization request into a twelve-field SafeParcelable: a message list, sampling
 * settings, reply length bounds, a bullet count, a seed, optional arguments and two optional
 * callback binders. The public constructor, which zzan calls when reading a parcel, keeps every
 * value and turns the raw IBinders into callback objects. The static zza factory instead goes
 * through the private constructor, which fixes temperature, safety mode and the task-state
 * callback. writeToParcel turns the callbacks back into binders so that each field id matches what
 * zzan reads.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import annotation2.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

@SafeParcelable.Class(creator = "SummarizationRequestParcelableCreator")
public final class zzam extends AbstractSafeParcelable implements SafeParcelable {

    public static final Parcelable.Creator<zzam> CREATOR =
            new zzan();

    /**
     * Written as a typed list; zzan reads it with zzak.CREATOR, so its elements must be zzak
     * instances.
     */
    @SafeParcelable.Field(id = 1, getter = "getMessages")
    private final zzez zza;

    @SafeParcelable.Field(id = 2, getter = "getTemperature")
    private final float zzb;

    @SafeParcelable.Field(id = 3, getter = "getTopK")
    private final int zzc;

    @SafeParcelable.Field(id = 4, getter = "getTargetReplyLengthMin")
    private final int zzd;

    @SafeParcelable.Field(id = 5, getter = "getTargetReplyLengthMax")
    private final int zze;

    /**
     * Held as a callback object but parceled as a raw IBinder, the wire type named by the type
     * attribute.
     */
    @SafeParcelable.Field(id = 6, getter = "getStreamingCallbackBinder", type = "android.os.IBinder")
    @Nullable
    private final zzab zzf;

    @SafeParcelable.Field(id = 7, getter = "getSafetyClassificationMode")
    private final int zzg;

    @SafeParcelable.Field(id = 8, getter = "getBulletPointNum")
    private final int zzh;

    /**
     * Always null when the request is built through zza, because the private constructor stores
     * null whatever is passed.
     */
    @SafeParcelable.Field(id = 9, getter = "getTaskStateChangeCallbackBinder", type = "android.os.IBinder")
    @Nullable
    private final zzac zzl;

    @SafeParcelable.Field(id = 10, getter = "getRgnSeed")
    private final int zzi;

    @SafeParcelable.Field(id = 11, getter = "getArguments")
    @Nullable
    private final zzai zzj;

    @SafeParcelable.Field(id = 12, getter = "getOverrideRequestKind")
    private final int zzk;

    // Temperature, safety classification mode and task state callback are fixed here;
    // the values passed for them are ignored.
    private zzam(zzez immutableList2, float temperature, int topK,
            int targetReplyLengthMin, int targetReplyLengthMax,
            @Nullable zzab streamingCallback, int safetyClassificationMode,
            int bulletPointNum, @Nullable zzac taskStateCallback, int rgnSeed,
            @Nullable zzai arguments, int overrideRequestKind) {
        // Stored as passed; the zza factory has already run the list through zzez.zzj.
        this.zza = immutableList2;
        this.zzb = 0.0f;
        this.zzc = topK;
        this.zzd = targetReplyLengthMin;
        this.zze = targetReplyLengthMax;
        this.zzf = streamingCallback;
        this.zzg = 1;
        this.zzh = bulletPointNum;
        this.zzl = null;
        this.zzi = rgnSeed;
        this.zzj = arguments;
        this.zzk = overrideRequestKind;
    }

    @SafeParcelable.Constructor
    public zzam(@SafeParcelable.Param(id = 1) List messages,
            @SafeParcelable.Param(id = 2) float temperature,
            @SafeParcelable.Param(id = 3) int topK,
            @SafeParcelable.Param(id = 4) int targetReplyLengthMin,
            @SafeParcelable.Param(id = 5) int targetReplyLengthMax,
            @SafeParcelable.Param(id = 6) @Nullable IBinder streamingCallbackBinder,
            @SafeParcelable.Param(id = 7) int safetyClassificationMode,
            @SafeParcelable.Param(id = 8) int bulletPointNum,
            @SafeParcelable.Param(id = 9) IBinder taskStateChangeCallbackBinder,
            @SafeParcelable.Param(id = 10) int rgnSeed,
            @SafeParcelable.Param(id = 11) zzai summarizationArguments,
            @SafeParcelable.Param(id = 12) int overrideRequestKind) {

        // Unlike the private constructor, this one keeps every argument, so the values read from a
        // parcel round-trip unchanged.
        this.zza = zzez.zzj(messages);
        this.zzb = temperature;
        this.zzc = topK;
        this.zzd = targetReplyLengthMin;
        this.zze = targetReplyLengthMax;

        // Use the local interface if the binder lives in this process, otherwise wrap it in a proxy.
        zzab streamingCallback = null;
        // A null binder leaves the callback null, and writeToParcel then omits field 6.
        if (streamingCallbackBinder != null) {
            IInterface queryLocalInterface = streamingCallbackBinder.queryLocalInterface("com.google.android.apps.aicore.aidl.ISummarizationStreamingCallback");
            if (queryLocalInterface instanceof zzab) {
                streamingCallback = (zzab) queryLocalInterface;
            } else {
                streamingCallback = new zzz(streamingCallbackBinder);
            }
        }
        this.zzf = streamingCallback;

        this.zzg = safetyClassificationMode;
        this.zzh = bulletPointNum;

        zzac taskStateCallback = null;
        if (taskStateChangeCallbackBinder != null) {
            // Same lookup for the task-state callback under its own descriptor; a binder from
            // another process is passed to the zzac constructor.
            IInterface queryLocalInterface2 = taskStateChangeCallbackBinder.queryLocalInterface("com.google.android.apps.aicore.aidl.ITaskStateChangeCallback");
            if (queryLocalInterface2 instanceof zzac) {
                taskStateCallback = (zzac) queryLocalInterface2;
            } else {
                taskStateCallback = new zzac(taskStateChangeCallbackBinder);
            }
        }
        this.zzl = taskStateCallback;

        this.zzi = rgnSeed;
        this.zzj = summarizationArguments;
        this.zzk = overrideRequestKind;
    }

    /**
     * Wraps the list with zzez.zzj and calls the private constructor, passing 0.0f, 1 and null in
     * place of f, i4 and taskStateCallback; for example, any f yields a temperature of 0.0f and
     * any i4 yields safety mode 1.
     */
    public static zzam zza(List list, float f, int i, int i2, int i3, @Nullable zzab streamingCallback, int i4, int i5, @Nullable zzac taskStateCallback, int i6, @Nullable zzai arguments, int i7) {
        return new zzam(zzez.zzj(list), 0.0f, i, i2, i3, streamingCallback, 1, i5, null, i6, arguments, i7);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        zzez immutableList2 = this.zza;
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // These field ids must match the case labels in zzan; changing one side alone moves a
        // value into the wrong parameter or drops it as unknown.
        SafeParcelWriter.writeTypedList(parcel, 1, immutableList2, false);
        SafeParcelWriter.writeFloat(parcel, 2, this.zzb);
        SafeParcelWriter.writeInt(parcel, 3, this.zzc);
        SafeParcelWriter.writeInt(parcel, 4, this.zzd);
        SafeParcelWriter.writeInt(parcel, 5, this.zze);
        IInterface streamingCallback = this.zzf;
        // With writeNull false, a null callback writes no field 6, and the reader keeps its null
        // default.
        SafeParcelWriter.writeIBinder(parcel, 6, streamingCallback == null ? null : streamingCallback.asBinder(), false);
        SafeParcelWriter.writeInt(parcel, 7, this.zzg);
        SafeParcelWriter.writeInt(parcel, 8, this.zzh);
        zza_2 taskStateCallback = this.zzl;
        SafeParcelWriter.writeIBinder(parcel, 9, taskStateCallback != null ? taskStateCallback.asBinder() : null, false);
        SafeParcelWriter.writeInt(parcel, 10, this.zzi);
        // The nested zzai is written with its own object header inside field 11, using the same
        // flags.
        SafeParcelWriter.writeParcelable(parcel, 11, this.zzj, flags, false);
        SafeParcelWriter.writeInt(parcel, 12, this.zzk);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
