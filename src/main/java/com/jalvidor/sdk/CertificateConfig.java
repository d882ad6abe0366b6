/*
 * Holds a key-store id plus an optional issuer, issuer token and source for certificate setup, and
 * decides whether that setup can be used. isConfigured accepts either a complete issuer setup from
 * isComplete or a PIVD setup from isPivdConfigured. The PIVD check also reads the app-wide account
 * manager for the account's server config and policy.
 */
package com.jalvidor.sdk;

import android.text.TextUtils;

import v.n0_2;
import v.p0_2;

import app.di4.AppComponent;
import account.policy.AccountManager2;
import account.policy.ServerConfig;

import com.jalvidor.emailcommon.provider.Account;

public class CertificateConfig {
    public String keyStoreId;
    public String certificateIssuer;
    public String certificateIssuerToken;
    /**
     * Compared against CertificateSource ordinals, so its meaning depends on that enum's
     * declaration order; it is zero until set.
     */
    public int certificateSource;

    public CertificateConfig(@n0_2 final String keyStoreId) {
        this.keyStoreId = keyStoreId;
    }

    @p0_2
    public String getCertificateIssuer() {
        return certificateIssuer;
    }

    @p0_2
    public String getCertificateIssuerToken() {
        return certificateIssuerToken;
    }

    public int getCertificateSource() {
        return certificateSource;
    }

    @n0_2
    public String getKeyStoreId() {
        return keyStoreId;
    }

    /**
     * isPivdConfigured runs first and reads the account manager even when the three strings alone
     * would already be complete.
     */
    public boolean isConfigured(@n0_2 final Account account) {
        return isPivdConfigured(account) || isComplete();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one counts as missing for all three
     * strings.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(keyStoreId)
                && !TextUtils.isEmpty(certificateIssuer)
                && !TextUtils.isEmpty(certificateIssuerToken);
    }

    public boolean isPivdConfigured(@n0_2 final Account account) {
        final AccountManager2 accountManager = AppComponent.getInstance().getAccountManager();
        final ServerConfig serverConfig = accountManager.getServerConfig(account.getEmailAddressValue());
        // All five conditions must hold. For example, a PIVD source with a non-empty id still
        // fails when the server config is null or its ping interval is anything but 1.
        return !TextUtils.isEmpty(keyStoreId)
                && certificateSource == CertificateSource.CERT_SOURCE_PIVD.ordinal()
                && serverConfig != null
                && serverConfig.getPingInterval() == 1
                && accountManager.getPolicy().isPivdEnabled();
    }

    public void setCertificateIssuer(@p0_2 String certificateIssuer) {
        this.certificateIssuer = certificateIssuer;
    }

    public void setCertificateIssuerToken(@p0_2 String certificateIssuerToken) {
        this.certificateIssuerToken = certificateIssuerToken;
    }

    public void setCertificateSource(final int certificateSource) {
        this.certificateSource = certificateSource;
    }
}
