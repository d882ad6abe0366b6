/*
 * Empty class, taken by zzyd's constructor; zzyb passes null for it.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzyc {
}
