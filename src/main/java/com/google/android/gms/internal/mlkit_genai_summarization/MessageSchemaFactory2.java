/*
 * Single-method interface that returns a DbCoroutineScope for a given message class.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public interface MessageSchemaFactory2 {
    DbCoroutineScope schemaFor(Class<?> messageType);
}
