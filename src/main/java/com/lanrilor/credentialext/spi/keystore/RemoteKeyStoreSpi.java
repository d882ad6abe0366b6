package com.lanrilor.credentialext.spi.keystore;

import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.lanrilor.credentialext.spi.RSAPrivateKey;
import logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * KeyStoreSpi over the external security provider service: the keys and certificates stay in the
 * provider app and are read through the helper (which also picks the signature or the cipher key
 * store). Loading binds the service. A key entry is handed out as an RSAPrivateKey that carries
 * only its alias: the Signature and Cipher SPIs of LanriLorSecurityProvider send that alias to the
 * provider, the key itself never leaves it. The app cannot add, replace or delete entries here.
 */
public abstract class RemoteKeyStoreSpi extends KeyStoreSpi {

    private static final String logTag = "RemoteKeyStoreSpi";
    private final SecurityProviderKeyStoreHelper helper;

    protected RemoteKeyStoreSpi(@NonNull SecurityProviderKeyStoreHelper helper) {
        this.helper = helper;
    }

    @Override
    public void engineLoad(InputStream inputStream, char[] password) throws IOException {
        bind();
    }

    @Override
    public void engineLoad(KeyStore.LoadStoreParameter loadStoreParameter) throws IOException {
        bind();
    }

    private void bind() throws IOException {
        try {
            helper.bindService();
        } catch (InterruptedException | TimeoutException e) {
            throw new IOException("Could not bind to the security provider service", e);
        }
    }

    private List<String> aliases() {
        try {
            List<String> aliases = helper.listAliases();
            return aliases != null ? aliases : Collections.<String>emptyList();
        } catch (RemoteException e) {
            Logger.error(logTag, "Error in listing aliases " + e.getMessage());
            return Collections.emptyList();
        }
    }

    @Override
    public Key engineGetKey(final String alias, char[] password) {
        if (!engineContainsAlias(alias)) {
            return null;
        }
        return new RSAPrivateKey() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getAlias() {
                return alias;
            }

            @Override
            public String getAlgorithm() {
                return "RSA";
            }

            @Override
            public String getFormat() {
                // The key material stays in the provider: there is no encoding to give.
                return null;
            }

            @Override
            public byte[] getEncoded() {
                return null;
            }
        };
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        try {
            return helper.getCertificateChain(alias);
        } catch (RemoteException | CertificateException e) {
            Logger.error(logTag, "Error in getting cert chain " + e.getMessage());
            return null;
        }
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        try {
            return helper.getCertificate(alias);
        } catch (RemoteException | CertificateException e) {
            Logger.error(logTag, "Error in getting cert " + e.getMessage());
            return null;
        }
    }

    /** The provider does not report when an entry was made. */
    @Override
    public Date engineGetCreationDate(String alias) {
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("The security provider's key store is read-only");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("The security provider's key store is read-only");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("The security provider's key store is read-only");
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        throw new KeyStoreException("The security provider's key store is read-only");
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(aliases());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return aliases().contains(alias);
    }

    @Override
    public int engineSize() {
        return aliases().size();
    }

    /** Every alias of the provider names a key it holds. */
    @Override
    public boolean engineIsKeyEntry(String alias) {
        return engineContainsAlias(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (String alias : aliases()) {
            Certificate certificate = engineGetCertificate(alias);
            if (certificate != null && certificate.equals(cert)) {
                return alias;
            }
        }
        return null;
    }

    @Override
    public void engineStore(OutputStream outputStream, char[] password) throws IOException {
        throw new IOException("The security provider's key store is kept by the provider app");
    }
}
