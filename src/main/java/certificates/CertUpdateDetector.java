package certificates;

import android.text.TextUtils;

import javax.inject.Inject;

/**
 * Tells whether a managed account's client (CBA) certificate must be fetched again after the
 * console changed the account's settings (CbaUemCertificateUpdater): the certificate issuer or its
 * issuer token changed, and the new settings still name an issuer to fetch from.
 */
public class CertUpdateDetector {

    @Inject
    public CertUpdateDetector() {
    }

    public boolean isUpdateRequired(String oldIssuer, String oldIssuerToken,
                                    String newIssuer, String newIssuerToken) {
        if (TextUtils.isEmpty(newIssuer)) {
            return false;
        }
        return !TextUtils.equals(oldIssuer, newIssuer) || !TextUtils.equals(oldIssuerToken, newIssuerToken);
    }
}
