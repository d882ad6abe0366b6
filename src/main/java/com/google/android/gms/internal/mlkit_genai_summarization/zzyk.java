/*
 * Empty class, taken by zzyl's constructor; zzyh passes null for it.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzyk {
}
