/*
 * Lists the supported languages, each tied to a fixed integer code, with the codes running from 0
 * through 9 in declaration order.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public enum SapiLanguage implements zzhl {
    SAPI_LANGUAGE_UNKNOWN(0),
    SAPI_LANGUAGE_ENGLISH(1),
    SAPI_LANGUAGE_JAPANESE(2),
    SAPI_LANGUAGE_KOREAN(3),
    SAPI_LANGUAGE_GERMAN(4),
    SAPI_LANGUAGE_FRENCH(5),
    SAPI_LANGUAGE_ITALIAN(6),
    SAPI_LANGUAGE_SPANISH(7),
    SAPI_LANGUAGE_CHINESE(8),
    SAPI_LANGUAGE_PORTUGUESE(9);

    private final int code;

    SapiLanguage(int code) {
        this.code = code;
    }

    /**
     * zza returns the stored code rather than the ordinal, so reordering the constants would keep
     * each one's code.
     */
    @Override
    public final int zza() {
        return this.code;
    }
}
