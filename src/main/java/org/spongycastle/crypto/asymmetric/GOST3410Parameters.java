/*
 * Bundles the OIDs naming a GOST 34.10 public-key, digest and encryption parameter set with the
 * domain parameters the public-key set resolves to. T is either GOST3410DomainParameters for a
 * 94-style set or NamedECDomainParameters for an EC set. The shorter constructors obtain it from
 * lookupDomainParameters with an unchecked cast, so the caller's T must match what the OID
 * resolves to, or a ClassCastException appears where the value is later used as T. Equality and
 * hashing cover all four fields and allow each to be null.
 */
package org.spongycastle.crypto.asymmetric;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.spongycastle.asn1.cryptopro.ECGOST3410NamedCurves;
import org.spongycastle.asn1.cryptopro.GOST3410NamedParameters;
import org.spongycastle.asn1.cryptopro.GOST3410ParamSetParameters;

/**
 * Parameters for GOST-3410
 */
public final class GOST3410Parameters<T>
{
    public final ASN1ObjectIdentifier publicKeyParamSet;
    public final ASN1ObjectIdentifier digestParamSet;
    public final ASN1ObjectIdentifier encryptionParamSet;

    public final T domainParameters;

    public GOST3410Parameters(
        ASN1ObjectIdentifier publicKeyParamSet)
    {
        // The one-argument form defaults the digest set to the CryptoPro GOST R 34.11-94 parameter
        // set and leaves the encryption set null.
        this(publicKeyParamSet, CryptoProObjectIdentifiers.gostR3411_94_CryptoProParamSet, null, (T)lookupDomainParameters(publicKeyParamSet));
    }

    public GOST3410Parameters(
        ASN1ObjectIdentifier publicKeyParamSet,
        ASN1ObjectIdentifier digestParamSet)
    {
        this(publicKeyParamSet, digestParamSet, null, (T)lookupDomainParameters(publicKeyParamSet));
    }

    public GOST3410Parameters(
            ASN1ObjectIdentifier publicKeyParamSet,
            ASN1ObjectIdentifier digestParamSet,
            ASN1ObjectIdentifier encryptionParamSet)
    {
        this(publicKeyParamSet, digestParamSet, encryptionParamSet, (T)lookupDomainParameters(publicKeyParamSet));
    }

    /**
     * Takes domain parameters directly, skipping the OID lookup, with no encryption set.
     */
    public GOST3410Parameters(
        ASN1ObjectIdentifier publicKeyParamSet,
        ASN1ObjectIdentifier digestParamSet,
        T domainParameters)
    {
        this(publicKeyParamSet, digestParamSet, null, domainParameters);
    }

    public GOST3410Parameters(
        ASN1ObjectIdentifier publicKeyParamSet,
        ASN1ObjectIdentifier digestParamSet,
        ASN1ObjectIdentifier encryptionParamSet,
        T domainParameters)
    {
        this.publicKeyParamSet = publicKeyParamSet;
        this.digestParamSet = digestParamSet;
        this.encryptionParamSet = encryptionParamSet;
        this.domainParameters = domainParameters;
    }

    /**
     * Tries the GOST R 34.10-94 table first; any OID it does not know is treated as an EC set and
     * looked up in ECGOST3410NamedCurves.
     */
    public static Object lookupDomainParameters(ASN1ObjectIdentifier publicKeyParamSet)
    {
        GOST3410ParamSetParameters gost94Parameters = GOST3410NamedParameters.getByOID(publicKeyParamSet);
        if (gost94Parameters != null)
        {
            return new GOST3410DomainParameters(gost94Parameters.getKeySize(), gost94Parameters.getP(),
                    gost94Parameters.getQ(), gost94Parameters.getA());
        }
        else
        {
            ECDomainParameters gost2001Parameters = ECGOST3410NamedCurves.getByOID(publicKeyParamSet);
            // The EC result is rewrapped with the OID as identifier, keeping curve, G, n and h but
            // not the seed.
            return new NamedECDomainParameters(publicKeyParamSet, gost2001Parameters.getCurve(), gost2001Parameters.getG(),
                    gost2001Parameters.getN(), gost2001Parameters.getH());
        }
    }

    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof GOST3410Parameters))
        {
            return false;
        }

        GOST3410Parameters other = (GOST3410Parameters)o;

        // Each field test treats two nulls as equal and null against non-null as unequal;
        // domainParameters is compared with T's own equals.
        if (digestParamSet != null ? !digestParamSet.equals(other.digestParamSet) : other.digestParamSet != null)
        {
            return false;
        }
        if (domainParameters != null ? !domainParameters.equals(other.domainParameters) : other.domainParameters != null)
        {
            return false;
        }
        if (encryptionParamSet != null ? !encryptionParamSet.equals(other.encryptionParamSet) : other.encryptionParamSet != null)
        {
            return false;
        }
        if (publicKeyParamSet != null ? !publicKeyParamSet.equals(other.publicKeyParamSet) : other.publicKeyParamSet != null)
        {
            return false;
        }

        return true;
    }

    public ASN1ObjectIdentifier getDigestParamSet()
    {
        return digestParamSet;
    }

    public T getDomainParameters() {
        return domainParameters;
    }

    public ASN1ObjectIdentifier getEncryptionParamSet()
    {
        return encryptionParamSet;
    }

    public ASN1ObjectIdentifier getPublicKeyParamSet()
    {
        return publicKeyParamSet;
    }

    public int hashCode()
    {
        int result;
        // Combines the same four fields that equals compares, with null contributing 0, so equal
        // objects hash alike.
        result = (publicKeyParamSet != null ? publicKeyParamSet.hashCode() : 0);
        result = 31 * result + (digestParamSet != null ? digestParamSet.hashCode() : 0);
        result = 31 * result + (encryptionParamSet != null ? encryptionParamSet.hashCode() : 0);
        result = 31 * result + (domainParameters != null ? domainParameters.hashCode() : 0);
        return result;
    }

}
