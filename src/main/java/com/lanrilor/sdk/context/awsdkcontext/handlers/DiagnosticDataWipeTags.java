/*
 * Holds one constant tag string, named for diagnostic data wipe.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import annotations.NonNull2;

public final class DiagnosticDataWipeTags {
    @NonNull2
    public static final String diagnosticDataWipeTag = "DiagnosticDataWipe";
}
