/*
 * Abstract input holder whose single member returns the model source.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class ModelInput {
    public abstract ModelSource getSource();
}
