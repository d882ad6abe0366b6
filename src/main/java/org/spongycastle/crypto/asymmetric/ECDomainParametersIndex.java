/*
 * Resolves named EC domain parameters by OID or by curve name. Several curve tables are tried in a
 * fixed order, and the first match is wrapped as NamedECDomainParameters carrying its OID; null
 * means no table matched. lookupOID works the other way: it walks every name in ECNamedCurveTable
 * and rebuilds each candidate through the name-based lookup, so both sides of the equality test
 * are built the same way.
 */
package org.spongycastle.crypto.asymmetric;

import java.util.Enumeration;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.cryptopro.ECGOST3410NamedCurves;
import org.spongycastle.asn1.ua.DSTU4145NamedCurves;
import org.spongycastle.asn1.x9.ECNamedCurveTable;
import org.spongycastle.asn1.x9.X9ECParameters;

public class ECDomainParametersIndex
{
    public static NamedECDomainParameters lookupDomainParameters(
            ASN1ObjectIdentifier ecParametersOID)
    {
        // CustomNamedCurves is consulted before ECNamedCurveTable, so an OID known to both yields
        // the custom entry.
        X9ECParameters ecParams = CustomNamedCurves.getByOID(ecParametersOID);
        if (ecParams == null)
        {
            ecParams = ECNamedCurveTable.getByOID(ecParametersOID);
        }
        if (ecParams != null)
        {
            return new NamedECDomainParameters(
                    ecParametersOID, ecParams.getCurve(), ecParams.getG(), ecParams.getN(), ecParams.getH(),
                    ecParams.getSeed());
        }
        // These tables are tried only when neither X9 table knows the OID, first GOST R 34.10-2001
        // and then DSTU 4145. They return ECDomainParameters rather than X9ECParameters, hence the
        // separate branch.
        ECDomainParameters gostParameters = ECGOST3410NamedCurves.getByOID(ecParametersOID);
        if (gostParameters == null)
        {
            gostParameters = DSTU4145NamedCurves.getByOID(ecParametersOID);
        }
        if (gostParameters != null)
        {
            return new NamedECDomainParameters(ecParametersOID, gostParameters.getCurve(), gostParameters.getG(),
                    gostParameters.getN(), gostParameters.getH(), gostParameters.getSeed());
        }
        return null;
    }

    public static NamedECDomainParameters lookupDomainParameters(
            ECDomainParametersID parametersID)
    {
        X9ECParameters ecParams = CustomNamedCurves.getByName(parametersID.getCurveName());
        if (ecParams == null)
        {
            ecParams = ECNamedCurveTable.getByName(parametersID.getCurveName());
        }
        if (ecParams != null)
        {
            // The stored identifier is whatever ECNamedCurveTable maps the name to, even when the
            // curve itself came from CustomNamedCurves.
            return new NamedECDomainParameters(ECNamedCurveTable.getOID(parametersID.getCurveName()),
                    ecParams.getCurve(), ecParams.getG(), ecParams.getN(), ecParams.getH(), ecParams.getSeed());
        }
        // Unlike the OID lookup, the name lookup tries only the GOST table here, not the DSTU 4145
        // table.
        ECDomainParameters gostParameters = ECGOST3410NamedCurves.getByName(parametersID.getCurveName());
        if (gostParameters != null)
        {
            return new NamedECDomainParameters(ECGOST3410NamedCurves.getOID(parametersID.getCurveName()),
                    gostParameters.getCurve(), gostParameters.getG(), gostParameters.getN(),
                    gostParameters.getH(), gostParameters.getSeed());
        }
        return null;
    }
    
    public static ASN1ObjectIdentifier lookupOID(
            ECDomainParameters parameters)
    {
        @SuppressWarnings("unchecked")
        Enumeration<String> e = (Enumeration<String>)ECNamedCurveTable.getNames();
        while (e.hasMoreElements())
        {
            // curveName is final so the anonymous ECDomainParametersID below can capture it.
            final String curveName = e.nextElement();
            // Comparing n first is a cheap filter that skips the full lookup for curves with a
            // different order; the full equals check then decides.
            if (ECNamedCurveTable.getByName(curveName).getN().equals(parameters.getN())
                    && lookupDomainParameters(new ECDomainParametersID()
            {
                @Override
                public String getCurveName()
                {
                    return curveName;
                }
            }).equals(parameters))
            {
                // The first name in enumeration order whose parameters match wins.
                return ECNamedCurveTable.getOID(curveName);
            }
        }

        return null;
    }
}
