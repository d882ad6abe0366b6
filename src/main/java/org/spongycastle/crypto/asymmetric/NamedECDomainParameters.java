/*
 * Extends ECDomainParameters with the OID that names the curve, exposed through getID. hashCode
 * and equals simply delegate to the superclass, so the identifier takes no part in equality or
 * hashing.
 */
package org.spongycastle.crypto.asymmetric;

import java.math.BigInteger;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.math.ec.ECCurve;
import org.spongycastle.math.ec.ECPoint;

public class NamedECDomainParameters
        extends ECDomainParameters
{
    public ASN1ObjectIdentifier identifier;

    public NamedECDomainParameters(ASN1ObjectIdentifier identifier, ECCurve curve, ECPoint g, BigInteger n)
    {
        // Without an explicit cofactor, h defaults to 1 and the seed to null.
        this(identifier, curve, g, n, BigInteger.ONE, null);
    }

    public NamedECDomainParameters(ASN1ObjectIdentifier identifier, ECCurve curve, ECPoint g, BigInteger n, BigInteger h)
    {
        this(identifier, curve, g, n, h, null);
    }

    public NamedECDomainParameters(ASN1ObjectIdentifier identifier, ECCurve curve, ECPoint g, BigInteger n, BigInteger h, byte[] seed)
    {
        super(curve, g, n, h, seed);

        // The identifier is a public, non-final field, so it can be reassigned after construction.
        this.identifier = identifier;
    }

    public ASN1ObjectIdentifier getID()
    {
        return identifier;
    }

    public int hashCode()
    {
        return super.hashCode();
    }

    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }
}
