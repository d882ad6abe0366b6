/*
 * ObjectEncoder singleton for zzxs values. Its class initializer describes a single field,
 * options, with a property from a new zzhj numbered 1.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ac_2 implements ObjectEncoder {

    public static final ac_2 a;

    static {
        a = new ac_2();
        FieldDescriptor.Builder builder;
        zzhj configBuilder;

        builder = FieldDescriptor.builder("options");
        configBuilder = new zzhj();
        configBuilder.zza(1);
        builder.withProperty(configBuilder.zzb()).build();

    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both casts run first, so arguments of other types throw ClassCastException.
        zzxs optionsEvent = (zzxs) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;

        throw null;
    }
}
