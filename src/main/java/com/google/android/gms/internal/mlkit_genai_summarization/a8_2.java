/*
 * ObjectEncoder singleton for zzts values. Its class initializer describes ten fields: durationMs,
 * errorCode, isColdCall, autoManageModelOnBackground, autoManageModelOnLowMemory, isNnApiEnabled,
 * eventsCount, otherErrors, remoteConfigValueForAcceleration and isAccelerated. Each field gets a
 * property from its own new zzhj, numbered 1 to 10 in that order, so the numbering follows the
 * order in which the fields are declared.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class a8_2 implements ObjectEncoder {

    public static final a8_2 a;

    static {
        a = new a8_2();
        FieldDescriptor.Builder builder;
        zzhj configBuilder;
        zzhj configBuilder2;
        zzhj configBuilder3;
        zzhj configBuilder4;
        zzhj configBuilder5;
        zzhj configBuilder6;
        zzhj configBuilder7;
        zzhj configBuilder8;
        zzhj configBuilder9;
        zzhj configBuilder10;

        // Every descriptor follows the same steps: name the field, set its number on a fresh zzhj,
        // then attach that zzhj's zzb result as a property.
        builder = FieldDescriptor.builder("durationMs");
        configBuilder = new zzhj();
        configBuilder.zza(1);
        builder.withProperty(configBuilder.zzb()).build();

        builder = FieldDescriptor.builder("errorCode");
        configBuilder2 = new zzhj();
        configBuilder2.zza(2);
        builder.withProperty(configBuilder2.zzb()).build();

        builder = FieldDescriptor.builder("isColdCall");
        configBuilder3 = new zzhj();
        configBuilder3.zza(3);
        builder.withProperty(configBuilder3.zzb()).build();

        // The two automatic model management fields take numbers 4 and 5.
        builder = FieldDescriptor.builder("autoManageModelOnBackground");
        configBuilder4 = new zzhj();
        configBuilder4.zza(4);
        builder.withProperty(configBuilder4.zzb()).build();

        builder = FieldDescriptor.builder("autoManageModelOnLowMemory");
        configBuilder5 = new zzhj();
        configBuilder5.zza(5);
        builder.withProperty(configBuilder5.zzb()).build();

        builder = FieldDescriptor.builder("isNnApiEnabled");
        configBuilder6 = new zzhj();
        configBuilder6.zza(6);
        builder.withProperty(configBuilder6.zzb()).build();

        builder = FieldDescriptor.builder("eventsCount");
        configBuilder7 = new zzhj();
        configBuilder7.zza(7);
        builder.withProperty(configBuilder7.zzb()).build();

        builder = FieldDescriptor.builder("otherErrors");
        configBuilder8 = new zzhj();
        configBuilder8.zza(8);
        builder.withProperty(configBuilder8.zzb()).build();

        // Numbers 9 and 10 go to the two acceleration fields.
        builder = FieldDescriptor.builder("remoteConfigValueForAcceleration");
        configBuilder9 = new zzhj();
        configBuilder9.zza(9);
        builder.withProperty(configBuilder9.zzb()).build();

        builder = FieldDescriptor.builder("isAccelerated");
        configBuilder10 = new zzhj();
        configBuilder10.zza(10);
        builder.withProperty(configBuilder10.zzb()).build();

    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Casting both arguments first means arguments of other types fail with
        // ClassCastException.
        zzts modelStats = (zzts) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;

        throw null;
    }
}
