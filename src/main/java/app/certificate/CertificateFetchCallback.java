/*
 * Callback that receives the result of a certificate fetch.
 */
package app.certificate;

import com.lanrilor.sdk.certificate.CertificateFetchResult;

public interface CertificateFetchCallback {
    void onFetched(CertificateFetchResult certificateFetchResult);
}
