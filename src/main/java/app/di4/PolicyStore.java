package app.di4;

import androidx.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Policy;

/**
 * The Exchange policy the restrictions reader last applied (app.restrictions.RestrictionsReader:
 * loadAccountPolicy applies each account's policy, readAppRestrictions builds the app's
 * restrictions from it), as the old generation's AggregateRestrictionsReader kept it in its
 * policy manager (setPolicy / getPolicy).
 */
public final class PolicyStore {

    private volatile Policy policy;

    /** The MDM profile's passcode complexity last pushed (ImmutableMdmConfig.syncBoxerPolicy). */
    private volatile int passcodeComplexity;

    /** Keeps the given policy as the one the app's restrictions are built from. */
    public void apply(@NonNull final Policy policy) {
        this.policy = policy;
    }

    /**
     * The policy last applied; before any, a default Policy, as loadAccountPolicy uses for an
     * account without a stored policy.
     */
    @NonNull
    public Policy getAggregatePolicy() {
        final Policy current = policy;
        return current != null ? current : new Policy();
    }

    /**
     * Keeps the MDM profile's passcode complexity level. Nothing in the tree reads it back here:
     * AggregateRestrictions reads the level from the MDM policy itself.
     */
    public void setPasscodeComplexity(final int passcodeComplexity) {
        this.passcodeComplexity = passcodeComplexity;
    }
}
