/*
 * Declares only a private log tag constant, WHAInitializationH.
 */
package com.ws1.wha;

import annotations.NonNull2;

public final class WorkHourAccessInitializationHandlerKt {
    @NonNull2
    private static final String TAG = "WHAInitializationH";
}
