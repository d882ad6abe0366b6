/*
 * Holds the profile module's compliance version, which is built once during class initialisation,
 * and the module's data source name.
 */
package com.lanrilor.sdkprofile.internals;

import app.compliance.ComplianceVersion;

import annotations.NonNull2;

public final class ProfileModuleInfo {
    @NonNull2
    public static final ComplianceVersion VERSION;

    @NonNull2
    public static final String DATA_SOURCE_NAME = "UEMProfileDS";

    static {
        try {
            VERSION = new ComplianceVersion("22.09");
        } catch (Throwable thrown) {
            // Throwing the helper's result tells the compiler this block cannot complete normally,
            // which keeps the final VERSION definitely assigned. A failure that is not an Error
            // reaches callers as ExceptionInInitializerError.
            throw rethrow(thrown);
        }
    }

    public static final ComplianceVersion getVersion() {
        return VERSION;
    }

    // Rethrows any throwable without wrapping it, even a checked one.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked generic cast lets a checked throwable escape without a throws clause.
        throw (T) thrown;
    }
}
