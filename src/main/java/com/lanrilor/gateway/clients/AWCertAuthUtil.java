/*
 * Builds client-certificate material from the SDK's certificate store for TLS client
 * authentication, returning null when no certificate alias is present.
 */
package com.lanrilor.gateway.clients;

import app.util2.Logger2;

import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.X509KeyManager;

import annotation2.Annotated;
import annotation2.Nullable;

import app.certificate.CertAuthUtils;

import app.preferences.secure.SDKContextHolder;

public final class AWCertAuthUtil
{
    public static final String TAG = "AWCertAuthUtil";

    /**
     * Initializes a KeyManagerFactory of the default algorithm from the certificate store with a
     * null key password, then replaces each manager it yields with a CertAuthKeyManager wrapping
     * it; any exception, including a manager that fails the X509KeyManager cast, is logged and
     * gives null.
     */
    @Annotated
    @Nullable
    public static KeyManager[] getCertAuthKeyManagers()
    {
        if(!CertAuthUtils.hasIaCertAlias())
        {
            return null;
        }
        try
        {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(CertAuthUtils.getCertificateStore(SDKContextHolder.getSDKContext().getContext(), false), null);

            KeyManager[] keyManagers = factory.getKeyManagers();
            for(int i = 0;i< keyManagers.length;i++)
            {
                X509KeyManager orig = (X509KeyManager) keyManagers[i];
                keyManagers[i] = new CertAuthKeyManager(orig);
            }

            return keyManagers;
        }
        catch (Exception e)
        {
            Logger2.error(TAG, "Error retrieving key managers", e);
            return null;
        }
    }

    /**
     * Makes the same alias check, but returns the store directly, with no exception handling here.
     */
    @Annotated
    @Nullable
    public static KeyStore getCertAuthKeyStore()
    {
        if(!CertAuthUtils.hasIaCertAlias())
        {
            return null;
        }
        return CertAuthUtils.getCertificateStore(SDKContextHolder.getSDKContext().getContext(), false);
    }
}
