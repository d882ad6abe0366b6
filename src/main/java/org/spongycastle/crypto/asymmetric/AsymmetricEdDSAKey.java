/*
 * Records at construction whether the registrar was in approved-only mode, and lets later callers
 * check that the current mode still matches.
 */
package org.spongycastle.crypto.asymmetric;

import org.spongycastle.crypto.Algorithm;
import org.spongycastle.crypto.AsymmetricKey;
import org.spongycastle.crypto.CryptoServicesRegistrar;
import org.spongycastle.crypto.fips.FipsUnapprovedOperationError;

/**
 * Base class for EdDSA asymmetric keys, bound to the approved-only mode in force when the key was created.
 */
public abstract class AsymmetricEdDSAKey
    implements AsymmetricKey
{
    /**
     * Captured once, before the constructor body runs, and never changed afterwards.
     */
    public final boolean approvedOnlyMode = CryptoServicesRegistrar.isInApprovedOnlyMode();

    public Algorithm algorithm;

    public AsymmetricEdDSAKey(Algorithm algorithm)
    {
        this.algorithm = algorithm;
    }

    public final void checkApprovedOnlyModeStatus()
    {
        // A mismatch in either direction throws, both when the key was made in approved-only mode
        // and when it was made outside it.
        if (approvedOnlyMode != CryptoServicesRegistrar.isInApprovedOnlyMode())
        {
            throw new FipsUnapprovedOperationError("No access to key in current thread.");
        }
    }

    @Override
    public Algorithm getAlgorithm()
    {
        return algorithm;
    }

    public void zeroize()
    {
        // Only the algorithm reference is cleared; afterwards getAlgorithm returns null.
        this.algorithm = null;
    }
}
