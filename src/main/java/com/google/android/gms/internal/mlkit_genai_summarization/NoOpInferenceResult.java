/*
 * Inference result whose cancel does nothing, returned when no remote engine starts.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class NoOpInferenceResult extends InferenceResult {
    @Override
    public final void cancel() {
    }
}
