/*
 * Abstract builder for InferenceRequest whose setters return the builder so calls chain before
 * build.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class InferenceRequestBuilder {
    public abstract InferenceRequestBuilder setOptions(FeatureCallback options);

    public abstract InferenceRequestBuilder setInput(FeatureInfo2 input);

    public abstract InferenceRequest build();
}
