/*
 * Holds the numbers of a GOST R 34.10-94 parameter set (key size, p, q and a) as final fields.
 * Equality compares all four fields, and hashing folds in the same four.
 */
package org.spongycastle.crypto.asymmetric;

import java.math.BigInteger;

public class GOST3410DomainParameters
{
    public final BigInteger a;
    public final BigInteger p;
    public final BigInteger q;
    public final int keySize;

    public GOST3410DomainParameters(int keySize, BigInteger p, BigInteger q, BigInteger a)
    {
        this.keySize = keySize;
        this.a = a;
        this.p = p;
        this.q = q;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof GOST3410DomainParameters))
        {
            return false;
        }

        GOST3410DomainParameters other = (GOST3410DomainParameters)o;

        // The other object is read through its getters and compared with BigInteger.equals, so
        // instances holding the same numbers are equal.
        return other.getKeySize() == keySize
            && other.getP().equals(p)
            && other.getQ().equals(q)
            && other.getA().equals(a);
    }

    public BigInteger getA()
    {
        return a;
    }

    public int getKeySize()
    {
        return keySize;
    }

    public BigInteger getP()
    {
        return p;
    }

    public BigInteger getQ()
    {
        return q;
    }

    public int hashCode()
    {
        // Folds keySize, a, p and q with multiplier 31, using exactly the fields that equals
        // compares.
        return ((keySize * 31 + a.hashCode()) * 31 + p.hashCode()) * 31 + q.hashCode();
    }
}
