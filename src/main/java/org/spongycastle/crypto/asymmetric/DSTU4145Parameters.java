/*
 * Pairs DSTU 4145 EC domain parameters with a DKE byte array. Named curves are resolved through
 * DSTU4145NamedCurves, and DSTU4145Params supplies the default DKE when none is given. The DKE is
 * cloned when stored and again by getDKE, and equality and hashing combine the domain parameters
 * with the DKE contents.
 */
package org.spongycastle.crypto.asymmetric;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ua.DSTU4145NamedCurves;
import org.spongycastle.asn1.ua.DSTU4145Params;
import org.spongycastle.util.Arrays;

public final class DSTU4145Parameters
{
	public final ECDomainParameters domainParameters;
	public final byte[] dke;

	public DSTU4145Parameters(ASN1ObjectIdentifier namedCurve)
	{
		this(namedCurve, DSTU4145Params.getDefaultDKE());
	}

	public DSTU4145Parameters(ASN1ObjectIdentifier namedCurve, byte[] dke)
	{
		this(getNamedParameters(namedCurve), dke);
	}

	public DSTU4145Parameters(ECDomainParameters parameters)
	{
		this(parameters, DSTU4145Params.getDefaultDKE());
	}

	/**
	 * All other constructors end here, so the DKE is cloned once at this point whichever entry
	 * point was used.
	 */
	public DSTU4145Parameters(ECDomainParameters parameters, byte[] dke)
	{
		domainParameters = parameters;
		this.dke = Arrays.clone(dke);
	}

	public static ECDomainParameters getNamedParameters(
			ASN1ObjectIdentifier namedCurve)
	{
		 ECDomainParameters ecParams = DSTU4145NamedCurves.getByOID(namedCurve);
        // The looked-up curve is rewrapped so it carries the OID as its identifier, keeping curve,
        // G, n and h.
        return new NamedECDomainParameters(
        		namedCurve, ecParams.getCurve(), ecParams.getG(), ecParams.getN(), ecParams.getH());
	}

	@Override
	public boolean equals(
			Object o)
	{
		if (o == this)
		{
			return true;
		}

		if (!(o instanceof DSTU4145Parameters))
		{
			return false;
		}

		DSTU4145Parameters  other = (DSTU4145Parameters)o;

		// Arrays.areEqual compares the DKE bytes, not the array references.
		return domainParameters.equals(other.domainParameters) && Arrays.areEqual(dke, other.dke);
	}

	public byte[] getDKE()
	{
		return Arrays.clone(dke);
	}

	public ECDomainParameters getDomainParameters()
	{
		return domainParameters;
	}

	@Override
	public int hashCode()
	{
		int hc = domainParameters.hashCode();

		return hc + Arrays.hashCode(dke) * 37;
	}
}
