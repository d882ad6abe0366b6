/*
 * Empty class, taken by zzyg's constructor; zzye passes null for it.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzyf {
}
