/*
 * Holds the single TAG string for trust evaluator code.
 */
package app.trust;

import annotations.NonNull2;

public final class TrustEvaluatorConstants {
    @NonNull2
    public static final String TAG = "TrustEvaluator";
}
