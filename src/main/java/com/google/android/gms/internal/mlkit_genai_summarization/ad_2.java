/*
 * ObjectEncoder singleton for zzzn values. When the class loads it describes two fields, metric
 * and result, each with a property from its own zzhj, numbered 1 and 2.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ad_2 implements ObjectEncoder {

    public static final ad_2 a;

    static {
        a = new ad_2();
        FieldDescriptor.Builder builder;
        zzhj configBuilder;
        zzhj configBuilder2;

        builder = FieldDescriptor.builder("metric");
        // Using one zzhj per field keeps the two numbers independent.
        configBuilder = new zzhj();
        configBuilder.zza(1);
        builder.withProperty(configBuilder.zzb()).build();

        builder = FieldDescriptor.builder("result");
        configBuilder2 = new zzhj();
        configBuilder2.zza(2);
        builder.withProperty(configBuilder2.zzb()).build();

    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts come first, so a value or context of another type fails with
        // ClassCastException.
        zzzn metricEvent = (zzzn) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;

        throw null;
    }
}
