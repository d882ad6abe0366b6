/*
 * Declares only a private log tag constant, WorkHourAccess.
 */
package com.ws1.wha;

import annotations.NonNull2;

public final class WorkHourAccessKt {
    @NonNull2
    private static final String TAG = "WorkHourAccess";
}
