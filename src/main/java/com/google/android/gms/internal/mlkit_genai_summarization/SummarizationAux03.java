/*
 * Declares an empty final class with no fields or methods.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class SummarizationAux03 {}
