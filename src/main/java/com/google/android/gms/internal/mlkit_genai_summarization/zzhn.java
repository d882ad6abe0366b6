/*
 * Annotation carrying a required int zza and a zzhm zzb that defaults to DEFAULT.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import encoderannotations.ConfigAnnotation;

@ConfigAnnotation
public @interface zzhn {
    zzhm zzb() default zzhm.DEFAULT;

    int zza();
}
