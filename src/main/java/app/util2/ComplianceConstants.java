/*
 * Exposes a single constant string marker, annotated to be never null.
 */
package app.util2;

import annotations.NonNull2;

public final class ComplianceConstants {
    @NonNull2
    public static final String complianceMarker = "AWSDKCompliance";
}
