/*
 * Empty class, taken by zzya's constructor; zzxy passes null for it.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzxz {
}
