/*
 * Provides the certificate fetcher: both the holder and the fetcher are looked up from the service
 * locator.
 */
package app.certificate;

import com.lanrilor.sdk.certificate.DefaultSCEPCertificateFetcher;

import sec.ServiceLocator;

public class CertificateServiceHolder
{
    public static CertificateServiceHolder getInstance()
    {
        return (CertificateServiceHolder) ServiceLocator.get(CertificateServiceHolder.class);
    }

    public CertificateFetcher getCertificateService()
    {
        // The DefaultSCEPCertificateFetcher class is the lookup key, and the result is cast to the
        // CertificateFetcher interface.
        return (CertificateFetcher) ServiceLocator.get(DefaultSCEPCertificateFetcher.class);
    }
}
