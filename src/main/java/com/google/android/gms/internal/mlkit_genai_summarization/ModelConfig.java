/*
 * Abstract summarization model settings covering sampling and decoding numbers, an input source,
 * text parts and an artifact; the output config and the artifact may be null.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import annotation2.Nullable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import artifacts.OptionalArtifact;

public abstract class ModelConfig {
    public abstract float getTemperature();

    public abstract int getTopK();

    public abstract int getMaxTokens();

    public abstract int getBatchSize();

    public abstract int getBeamWidth();

    public abstract int getMaxInputLength();

    public abstract int getNumCandidates();

    @Nullable
    public abstract Marker getOutputConfig();

    public abstract ModelInput getInput();

    public abstract ImmutableList2 getTextParts();

    @Nullable
    public abstract OptionalArtifact getOptionalArtifact();

    /**
     * Returns a builder preset to temperature 0, 3 candidates, beam width 3, max input length 256,
     * batch size 3, top-k 123 and max tokens 0, with a source built from an empty map; only the
     * messages come from the caller.
     */
    public static ModelConfigBuilder create(List textParts) {
        SummarizerOptionsBuilder builder = new SummarizerOptionsBuilder();
        builder.setMessages(textParts);
        builder.setTemperature(0.0F);
        builder.setNumCandidates(3);
        builder.setBeamWidth(3);
        builder.setMaxInputLength(256);
        builder.setBatchSize(3);
        builder.setTopK(123);
        Map entries = new HashMap<>();
        builder.setSource(new EditorContext(ModelSource.fromEntries(entries.entrySet())));
        builder.setMaxTokens(0);
        return builder;
    }
}
