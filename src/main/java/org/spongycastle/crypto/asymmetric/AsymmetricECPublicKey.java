/*
 * Holds an EC public key as a curve point w together with the domain parameters kept by
 * AsymmetricECKey. Every constructor first passes the parameters, or the algorithm identifier, to
 * the superclass. It then resolves w against the curve that getDomainParameters() now returns. The
 * point can come from raw point bytes, from an existing ECPoint, or from a DER
 * SubjectPublicKeyInfo. getEncoded turns the point and parameters back into such a structure, and
 * equals and hashCode both depend on the point and the parameters.
 */
package org.spongycastle.crypto.asymmetric;

import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.asn1.x9.X962Parameters;
import org.spongycastle.asn1.x9.X9ECPoint;
import org.spongycastle.asn1.x9.X9ObjectIdentifiers;
import org.spongycastle.crypto.Algorithm;
import org.spongycastle.crypto.AsymmetricPublicKey;
import org.spongycastle.math.ec.ECPoint;

/**
 * An AsymmetricKey with parameters and an indicator to the public key for an EC key based protocol.
 */
public final class AsymmetricECPublicKey
    extends AsymmetricECKey
    implements AsymmetricPublicKey
{
    public final ECPoint w;

    public AsymmetricECPublicKey(Algorithm algorithm, ECDomainParametersID domainParameters, byte[] keyEnc)
    {
        super(algorithm, domainParameters);

        // The curve used here comes from the parameters the superclass constructor has just
        // stored, so the same bytes give different points under different parameters.
        w = KeyUtils.p(getDomainParameters().getCurve(), keyEnc);
    }

    public AsymmetricECPublicKey(Algorithm algorithm, ECDomainParameters domainParameters, byte[] keyEnc)
    {
        super(algorithm, domainParameters);

        w = KeyUtils.p(getDomainParameters().getCurve(), keyEnc);
    }

    public AsymmetricECPublicKey(Algorithm algorithm, ECDomainParametersID domainParameters, ECPoint w)
    {
        super(algorithm, domainParameters);

        this.w = KeyUtils.o(getDomainParameters().getCurve(), w);
    }

    public AsymmetricECPublicKey(Algorithm algorithm, ECDomainParameters domainParameters, ECPoint w)
    {
        super(algorithm, domainParameters);

        this.w = KeyUtils.o(getDomainParameters().getCurve(), w);
    }

    public AsymmetricECPublicKey(Algorithm algorithm, byte[] encoded)
    {
        this(algorithm, SubjectPublicKeyInfo.getInstance(encoded));
    }

    public AsymmetricECPublicKey(Algorithm algorithm, SubjectPublicKeyInfo pubKeyInfo)
    {
        // The superclass takes its domain parameters from the key info's algorithm identifier, so
        // the curve is known before the point bytes are read.
        super(algorithm, pubKeyInfo.getAlgorithm());

        // The bit string contents of the subjectPublicKey field are treated as the encoded point.
        byte[] pubEnc = pubKeyInfo.getPublicKeyData().getBytes();

        this.w = KeyUtils.p(getDomainParameters().getCurve(), pubEnc);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof AsymmetricECPublicKey))
        {
            return false;
        }

        AsymmetricECPublicKey that = (AsymmetricECPublicKey)o;

        if (!w.equals(that.w))
        {
            return false;
        }

        // Matching points alone are not enough; the parameters must match too. A null argument
        // already returned false at the instanceof test.
        return getDomainParameters().equals(that.getDomainParameters());
    }

    @Override
    public byte[] getEncoded()
    {
        X962Parameters params = KeyUtils.a(getDomainParameters());
        // X9ECPoint yields an octet string, and only its octets go into the bit string, so the
        // field holds the bare point encoding.
        ASN1OctetString pEnc = ASN1OctetString.getInstance(new X9ECPoint(getW()).toASN1Primitive());

        SubjectPublicKeyInfo pubKey = new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, params), pEnc.getOctets());

        return KeyUtils.d(pubKey);
    }

    public ECPoint getW()
    {
        return w;
    }

    @Override
    public int hashCode()
    {
        // Uses the same two values as equals, so keys that are equal always hash alike.
        return w.hashCode() * 31 + getDomainParameters().hashCode();
    }
}
