/*
 * Declares only a private log tag constant, AppAccessStatusPrxy.
 */
package com.ws1.wha;

import annotations.NonNull2;

public final class ApplicationAccessStatusProxyKt {
    @NonNull2
    private static final String TAG = "AppAccessStatusPrxy";
}
