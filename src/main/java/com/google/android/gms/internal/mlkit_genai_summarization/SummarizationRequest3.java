/*
 * Holds an immutable set of five request parts, copied from a SummarizationRequestBuilder when the
 * object is constructed. The constructor reads each part through the builder's static accessors,
 * and the getters return those same references. A part that was never set on the builder is null,
 * which is why every getter is marked @Nullable.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import annotation2.Nullable;
import marker.ValueClass;

@ValueClass
public final class SummarizationRequest3 {
    private final zzud options;
    private final zzya runtimeConfig;
    private final zzyd limits;
    private final zzyg secondaryConfig;
    private final zzyx primaryConfig;

    /**
     * Keeps the references the builder holds at this moment, so later setter calls on the same
     * builder don't change this object.
     */
    public SummarizationRequest3(SummarizationRequestBuilder builder, SummarizationAux03 aux) {
        this.primaryConfig = SummarizationRequestBuilder.getPrimaryConfig(builder);
        this.options = SummarizationRequestBuilder.getOptions(builder);
        this.secondaryConfig = SummarizationRequestBuilder.getSecondaryConfig(builder);
        this.limits = SummarizationRequestBuilder.getLimits(builder);
        this.runtimeConfig = SummarizationRequestBuilder.getRuntimeConfig(builder);
    }

    @zzhn(zza = 2)
    @Nullable
    public final zzud getOptions() {
        return this.options;
    }

    @zzhn(zza = 136)
    @Nullable
    public final zzya getRuntimeConfig() {
        return this.runtimeConfig;
    }

    @zzhn(zza = 135)
    @Nullable
    public final zzyd getLimits() {
        return this.limits;
    }

    @zzhn(zza = 132)
    @Nullable
    public final zzyg getSecondaryConfig() {
        return this.secondaryConfig;
    }

    @zzhn(zza = 1)
    @Nullable
    public final zzyx getPrimaryConfig() {
        return this.primaryConfig;
    }
}
