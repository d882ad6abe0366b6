/*
 * Abstract base whose subclasses supply a zzcw propagator and an untyped result.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class FeatureSession {
    public abstract zzcw getPropagator();
    
    public abstract Object getResult();
}
