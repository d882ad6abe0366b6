/*
 * Collects optional text-generation settings in a mutable, chainable builder and turns them into a
 * zzxp. Each setter stores its argument and returns this, so calls can be chained in any order,
 * and a field that is never set stays null. build hands the builder itself to the zzxp
 * constructor. The static accessors read the fields of a given builder without needing an instance
 * method.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class GenerationOptionsBuilder {
    private zzuc options;
    private Integer maxTokens;
    private Long deadline;
    private Integer topK;
    private Boolean streaming;
    private Long timeout;
    private Integer seed;

    public static zzuc getOptions(GenerationOptionsBuilder builder) {
        return builder.options;
    }

    public static Boolean getStreaming(GenerationOptionsBuilder builder) {
        return builder.streaming;
    }

    public static Integer getMaxTokens(GenerationOptionsBuilder builder) {
        return builder.maxTokens;
    }

    public static Integer getTopK(GenerationOptionsBuilder builder) {
        return builder.topK;
    }

    public static Integer getSeed(GenerationOptionsBuilder builder) {
        return builder.seed;
    }

    public static Long getDeadline(GenerationOptionsBuilder builder) {
        return builder.deadline;
    }

    public static Long getTimeout(GenerationOptionsBuilder builder) {
        return builder.timeout;
    }

    public final GenerationOptionsBuilder setOptions(zzuc options) {
        this.options = options;
        return this;
    }

    public final GenerationOptionsBuilder setMaxTokens(Integer maxTokens) {
        this.maxTokens = maxTokens;
        return this;
    }

    // The mask clears the sign bit.
    public final GenerationOptionsBuilder setDeadline(Long deadline) {
        // Example: -1L is stored as 9223372036854775807 and Long.MIN_VALUE as 0, while any
        // non-negative value is kept as is; a null argument throws NullPointerException when it is
        // unboxed.
        this.deadline = Long.valueOf(deadline.longValue() & 0x7FFFFFFFFFFFFFFFL);
        return this;
    }

    public final GenerationOptionsBuilder setTopK(Integer topK) {
        this.topK = topK;
        return this;
    }

    public final GenerationOptionsBuilder setStreaming(Boolean streaming) {
        this.streaming = streaming;
        return this;
    }

    public final GenerationOptionsBuilder setTimeout(Long timeout) {
        // Uses the same masking as the deadline setter, so a negative timeout is stored as a
        // non-negative value, and null fails on unboxing.
        this.timeout = Long.valueOf(timeout.longValue() & 0x7FFFFFFFFFFFFFFFL);
        return this;
    }

    public final GenerationOptionsBuilder setSeed(Integer seed) {
        this.seed = seed;
        return this;
    }

    /**
     * Each call builds from the current field values, so the builder can be changed and built
     * again.
     */
    public final zzxp build() {
        return new zzxp(this, null);
    }
}
