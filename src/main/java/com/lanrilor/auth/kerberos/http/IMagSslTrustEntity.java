package com.lanrilor.auth.kerberos.http;

/**
 * The SSL trust strategy a Kerberos token request through the gateway (MAG) uses: the pinned
 * (SolleNo) certificates, the public trust store, or the company's own CA. KerberosTokenFetcher
 * picks one and MITKerberos5Interface keeps it for the request; the type itself is the choice.
 */
public interface IMagSslTrustEntity {
}
