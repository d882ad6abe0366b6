package org.spongycastle.crypto.asymmetric;

/**
 * Identifies a set of EC domain parameters by its curve name.
 */
public interface ECDomainParametersID
{
    /**
     * Curve name used as the key for name-based lookups in the curve tables.
     */
    String getCurveName();
}
