/*
 * Dagger module that binds RevocationChecker to TrustEvaluator, so requests for the interface
 * receive the evaluator.
 */
package app.trust;

import dagger.Binds;
import dagger.Module;

import androidx.compose.runtime.internal.StabilityInferred;

import annotations.NonNull2;

@Module
@StabilityInferred(parameters = 1)
public abstract class TrustEvaluatorModule {
    public static final int $stable = 0;

    @Binds
    @NonNull2
    public abstract RevocationChecker bindRevocationChecker(@NonNull2 TrustEvaluator trustEvaluator);
}
