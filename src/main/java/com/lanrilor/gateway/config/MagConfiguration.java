/*
 * Holds gateway settings for a MAG proxy over HTTPS and lazily creates a CertificateUtility.
 * Callers set the certificates and the trust flag first and then call setCredentials, which builds
 * the utility from those values once and passes it the username and password. isConfigured and
 * getCertUtility both depend on that utility existing, so both report failure until setCredentials
 * has run.
 */
package com.lanrilor.gateway.config;

import android.content.Context;

import com.lanrilor.gateway.GatewayException;
import com.lanrilor.gateway.enums.ProtocolScheme;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.util.GeneralUtil;

import java.security.cert.X509Certificate;
import java.util.List;

public class MagConfiguration extends BaseGatewayConfig {
    private boolean trustEnabled = false;
    private List<X509Certificate> certificates = null;

    private CertificateUtility certUtility = null;
    private boolean verified = false;

    public MagConfiguration(String hostUrl, int port) {
        super(ProtocolScheme.HTTPS, hostUrl, port, ProxySetupType.MAG);
    }

    /**
     * Builds the utility only on the first call; later changes to certificates or trustEnabled do
     * not reach a utility that already exists.
     */
    private CertificateUtility initCertUtility(Context context) throws GatewayException {
        if (certUtility == null) {
            certUtility = CertificateUtility.create(context,
                    trustEnabled,
                    getCertificates());
        }
        return certUtility;
    }

    @Override
    public boolean isConfigured() {
        boolean configValid = false;
        if (GeneralUtil.isValidString(protocolConfig.getHost())
                && (protocolConfig.getPort() > 0)) {
            configValid = true;
        }

        if (configValid) {
            // This branch mirrors configTrustStore: a null or empty list with trust enabled builds
            // no store, so null trust managers are the expected result, and every other case must
            // have produced a store.
            if ((certificates == null || certificates.size() <= 0)
                    && trustEnabled) {
                // Without pinned certificates no trust store is built
                configValid = certUtility != null && certUtility.createTrustManagers() == null;
            } else {
                // Key pinning needs an initialized trust store
                configValid = certUtility != null && certUtility.createTrustManagers() != null;
            }
        }

        return configValid;
    }

    @Override
    public ProtocolConfig getProtocolConfig(ProtocolScheme protocol) {
        switch (protocol) {
            case HTTP:
                return protocolConfig;
            case HTTPS:
                return protocolConfig;
            default:
                return null;
        }
    }

    public void setCredentials(Context context, String username, String password) throws GatewayException {
        initCertUtility(context);
        if (certUtility == null) {
            return;
        }
        certUtility.setCredentials(username, password);
    }

    public void setCertificates(List<X509Certificate> certificates) {
        this.certificates = certificates;
    }

    public void setTrustEnabled(boolean trustEnabled) {
        this.trustEnabled = trustEnabled;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public List<X509Certificate> getCertificates() {
        return certificates;
    }

    /**
     * Throws code 1 instead of building the utility, so setCredentials must run first.
     */
    public CertificateUtility getCertUtility() throws GatewayException {
        if (certUtility == null) {
            throw new GatewayException(1,
                    "initialization failed");
        }
        return certUtility;
    }

    public boolean isVerified() {
        return verified;
    }
}
