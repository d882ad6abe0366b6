/*
 * ObjectEncoder singleton for zzwu values. When the class loads it describes the fields
 * inferenceCommonLogEvent, imageInfo, errorCode and params, each carrying a property from its own
 * zzhj. The properties are numbered 1 to 4 in the order the fields are listed.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ab_2 implements ObjectEncoder {

    public static final ab_2 a;

    static {
        a = new ab_2();
        FieldDescriptor.Builder builder;
        zzhj configBuilder;
        zzhj configBuilder2;
        zzhj configBuilder3;
        zzhj configBuilder4;

        builder = FieldDescriptor.builder("inferenceCommonLogEvent");
        // Each field uses a fresh zzhj, and zzb turns the number set through zza into the attached
        // property.
        configBuilder = new zzhj();
        configBuilder.zza(1);
        builder.withProperty(configBuilder.zzb()).build();

        builder = FieldDescriptor.builder("imageInfo");
        configBuilder2 = new zzhj();
        configBuilder2.zza(2);
        builder.withProperty(configBuilder2.zzb()).build();

        builder = FieldDescriptor.builder("errorCode");
        configBuilder3 = new zzhj();
        configBuilder3.zza(3);
        builder.withProperty(configBuilder3.zzb()).build();

        builder = FieldDescriptor.builder("params");
        configBuilder4 = new zzhj();
        configBuilder4.zza(4);
        builder.withProperty(configBuilder4.zzb()).build();

    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts come first; a value or context of another type fails with ClassCastException.
        zzwu imageInferenceEvent = (zzwu) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;

        throw null;
    }
}
