/*
 * Empty class, taken by zzyx's constructor; zzyv passes null for it.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzyw {
}
