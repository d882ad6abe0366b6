/*
 * Single-method function mapping one untyped object to another.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public interface Converter {
    Object convert(Object obj);
}
