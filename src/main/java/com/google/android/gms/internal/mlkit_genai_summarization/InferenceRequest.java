/*
 * Value type of a summarization client, feature info and feature callback; builder presets the
 * client plus a SpeechController as options, leaving the rest to the caller.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class InferenceRequest {
    public abstract SummarizationClient getFirst();

    public abstract FeatureInfo2 getSecond();

    public abstract FeatureCallback getThird();

    public static InferenceRequestBuilder builder(SummarizationClient client) {
        AiCoreRequestBuilder builder = new AiCoreRequestBuilder();
        builder.setAiCoreClient(client);
        builder.setOptions(new SpeechController());
        return builder;
    }
}
