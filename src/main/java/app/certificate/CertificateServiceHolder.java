package app.certificate;

import com.lanrilor.sdk.certificate.b_2;

import sec.ServiceLocator;

public class CertificateServiceHolder
{
    public static CertificateServiceHolder getInstance()
    {
        return (CertificateServiceHolder) ServiceLocator.get(CertificateServiceHolder.class);
    }

    public CertificateFetcher getCertificateService()
    {
        return (CertificateFetcher) ServiceLocator.get(b_2.class);
    }
}
