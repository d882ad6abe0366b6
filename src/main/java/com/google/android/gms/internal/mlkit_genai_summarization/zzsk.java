/*
 * Declares no fields or methods; zzsc registers an encoder for this class.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzsk {
}
