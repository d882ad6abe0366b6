/*
 * Empty final class that declares no fields or methods.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzaz {
}
