/*
 * Enum with three constants, where DEFAULT is the value zzhn and zzhj use.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public enum zzhm {
    DEFAULT,
    SIGNED,
    FIXED
}
