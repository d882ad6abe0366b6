/*
 * Immutable result of a summarization: the non-null summaries, the ratio of input that was
 * processed, and an optional inference trace, read through zzc, zza and zzb. Equality and hashing
 * accept any zzdo and compare these three values, with a null trace matching only a null trace.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class SummarizationResult extends zzdo {
    public final zzez summaries;
    public final float processedInputRatio;
    @v.p0_2
    public final zzae inferenceEventTraceResult;

    public SummarizationResult(final zzez summaries, final float processedInputRatio, @v.p0_2 final zzae inferenceEventTraceResult) {
        // Only summaries is required. A null here fails at construction rather than later in
        // equals or hashCode, while the trace may be null.
        if (summaries == null) {
            throw new NullPointerException("Null summaries");
        }
        this.summaries = summaries;
        this.processedInputRatio = processedInputRatio;
        this.inferenceEventTraceResult = inferenceEventTraceResult;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof zzdo) {
            final zzdo other = (zzdo) o;
            // Comparing float bits makes NaN equal to NaN and keeps 0.0f and -0.0f apart, which
            // matches the bit-based hash.
            if (this.summaries.equals(other.zzc()) && Float.floatToIntBits(this.processedInputRatio) == Float.floatToIntBits(other.zza())) {
                final zzae inferenceEventTraceResult = this.inferenceEventTraceResult;
                if (inferenceEventTraceResult == null) {
                    if (other.zzb() == null) {
                        return true;
                    }
                } else if (inferenceEventTraceResult.equals(other.zzb())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 0xF4243 is 1000003, the same multiplier used for the later fields, so the result is
        // ((summaries ^ 1000003) * 1000003 ^ ratioBits) * 1000003 ^ traceHash, with a null trace
        // contributing 0.
        final int n = this.summaries.hashCode() ^ 0xF4243;
        final int floatToIntBits = Float.floatToIntBits(this.processedInputRatio);
        final zzae inferenceEventTraceResult = this.inferenceEventTraceResult;
        int hashCode;
        if (inferenceEventTraceResult == null) {
            hashCode = 0;
        } else {
            hashCode = inferenceEventTraceResult.hashCode();
        }
        return (n * 1000003 ^ floatToIntBits) * 1000003 ^ hashCode;
    }

    @Override
    public final String toString() {
        final zzae inferenceEventTraceResult = this.inferenceEventTraceResult;
        final String string = this.summaries.toString();
        final float processedInputRatio = this.processedInputRatio;
        final String valueOf = String.valueOf(inferenceEventTraceResult);
        // 137 covers the label text, but the float is not counted, so the builder may grow without
        // changing the result.
        final StringBuilder sb = new StringBuilder(string.length() + 137 + valueOf.length());
        sb.append("SummarizationResult{summaries=");
        sb.append(string);
        sb.append(", processedInputRatio=");
        sb.append(processedInputRatio);
        sb.append(", inferenceEventTraceResult=");
        sb.append(valueOf);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final float zza() {
        return this.processedInputRatio;
    }

    @Override
    @v.p0_2
    public final zzae zzb() {
        return this.inferenceEventTraceResult;
    }

    @Override
    public final zzez zzc() {
        return this.summaries;
    }
}
