/*
 * Abstract fluent builder for ModelConfig in which each setter returns the builder.
 * ModelConfig.create presets most fields before callers change any of them and call build. No
 * default artifact is set there.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import artifacts.OptionalArtifact;

public abstract class ModelConfigBuilder {
    public abstract ModelConfigBuilder setBatchSize(int i);

    public abstract ModelConfigBuilder setMaxTokens(int i);

    public abstract ModelConfigBuilder setSource(ModelInput modelInput);

    public abstract ModelConfigBuilder setTopK(int i);

    public abstract ModelConfigBuilder setMaxInputLength(int i);

    public abstract ModelConfigBuilder setBeamWidth(int i);

    public abstract ModelConfigBuilder setTemperature(float f);

    public abstract ModelConfigBuilder setNumCandidates(int i);

    public abstract ModelConfig build();

    public abstract ModelConfigBuilder setOptionalArtifact(OptionalArtifact optionalArtifact);
}
