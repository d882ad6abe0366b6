/*
 * Gathers the five parts of a summarization request through chainable setters and turns them into
 * a SummarizationRequest3. Each setter only stores the reference and returns this. Nothing is
 * validated, so null and repeated calls are accepted, and the last value set wins. The static
 * accessors let the request constructor read the fields of a given builder.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class SummarizationRequestBuilder {
    private zzud options;
    private zzya runtimeConfig;
    private zzyd limits;
    private zzyg secondaryConfig;
    private zzyx primaryConfig;

    public static zzud getOptions(SummarizationRequestBuilder builder) {
        return builder.options;
    }

    public static zzya getRuntimeConfig(SummarizationRequestBuilder builder) {
        return builder.runtimeConfig;
    }

    public static zzyd getLimits(SummarizationRequestBuilder builder) {
        return builder.limits;
    }

    public static zzyg getSecondaryConfig(SummarizationRequestBuilder builder) {
        return builder.secondaryConfig;
    }

    public static zzyx getPrimaryConfig(SummarizationRequestBuilder builder) {
        return builder.primaryConfig;
    }

    public final SummarizationRequestBuilder setOptions(zzud options) {
        this.options = options;
        return this;
    }

    public final SummarizationRequestBuilder setRuntimeConfig(zzya runtimeConfig) {
        this.runtimeConfig = runtimeConfig;
        return this;
    }

    public final SummarizationRequestBuilder setLimits(zzyd limits) {
        this.limits = limits;
        return this;
    }

    public final SummarizationRequestBuilder setSecondaryConfig(zzyg secondaryConfig) {
        this.secondaryConfig = secondaryConfig;
        return this;
    }

    public final SummarizationRequestBuilder setPrimaryConfig(zzyx primaryConfig) {
        this.primaryConfig = primaryConfig;
        return this;
    }

    /**
     * Each call makes a new request from the current fields, so one builder can yield several
     * requests, and any unset part comes through as null.
     */
    public final SummarizationRequest3 build() {
        return new SummarizationRequest3(this, null);
    }
}
