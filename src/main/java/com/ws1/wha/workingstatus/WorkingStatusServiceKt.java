/*
 * Holds only a private log tag string for the working status service.
 */
package com.ws1.wha.workingstatus;

import annotations.NonNull;

public final class WorkingStatusServiceKt {
    @NonNull
    private static final String TAG = "WorkingStatusSrv";
}
