/*
 * Abstract output settings holding a scale factor, nullable labels and a score list.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import annotation2.Nullable;

public abstract class OutputConfig {
    public abstract float getScale();

    @Nullable
    public abstract InferenceEventTrace getLabels();

    public abstract ImmutableList2 getScores();
}
