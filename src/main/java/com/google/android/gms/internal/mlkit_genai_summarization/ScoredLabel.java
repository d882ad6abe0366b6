package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class ScoredLabel {
    public abstract float getScore();

    public abstract String getLabel();
}
