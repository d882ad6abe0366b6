/*
 * ObjectEncoder singleton for zzji values. When the class loads it describes three fields,
 * logEventKey, eventCount and inferenceDurationStats, each with a property taken from its own zzhj
 * numbered 1, 2 and 3 in turn.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class a6_2 implements ObjectEncoder {

    public static final a6_2 a;

    static {
        a = new a6_2();
        FieldDescriptor.Builder builder;
        zzhj configBuilder;
        zzhj configBuilder2;
        zzhj configBuilder3;

        builder = FieldDescriptor.builder("logEventKey");
        // Each descriptor uses a new zzhj, so no number carries over to the next field.
        configBuilder = new zzhj();
        configBuilder.zza(1);
        builder.withProperty(configBuilder.zzb()).build();

        builder = FieldDescriptor.builder("eventCount");
        configBuilder2 = new zzhj();
        configBuilder2.zza(2);
        builder.withProperty(configBuilder2.zzb()).build();

        builder = FieldDescriptor.builder("inferenceDurationStats");
        configBuilder3 = new zzhj();
        configBuilder3.zza(3);
        builder.withProperty(configBuilder3.zzb()).build();

    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts come first; a value or context of another type throws ClassCastException.
        zzji inferenceEvent = (zzji) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;

        throw null;
    }
}
