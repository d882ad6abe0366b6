/*
 * Wraps a connection to a security provider service and turns what it returns into java.security
 * certificates. The constructor creates the connector, bindService binds it to the given package
 * and waits for the connection, and release or finalization unbinds it. Subclasses choose which
 * connector calls back getKey, listAliases and getEncodedCertificates, while getCertificate and
 * getCertificateChain parse those results with an X.509 CertificateFactory.
 */
package com.lanrilor.credentialext.spi.keystore;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Base64;

import logging.Logger;
import com.lanrilor.credentialext.service.SecurityProviderServiceConnector;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class SecurityProviderKeyStoreHelper {

    private static final String logTag = "SecurityProviderKeyStore";
    private final String packageName;
    /**
     * Created once per helper and shared with subclasses, which route all their service calls
     * through it.
     */
    protected SecurityProviderServiceConnector serviceConnector;

    public SecurityProviderKeyStoreHelper(@NonNull Context applicationContext, @NonNull String packageName) {
        this.packageName = packageName;
        serviceConnector = new SecurityProviderServiceConnector(applicationContext);
    }

    /**
     * Binds only when not already bound, then waits up to 10 seconds in either case. On
     * interruption or timeout it unbinds and rethrows the same exception, so the caller still sees
     * the failure.
     */
    public void bindService() throws InterruptedException, TimeoutException {
        try {
            if (!serviceConnector.isBound()) {
                serviceConnector.bind(packageName);
            }
            //wait to bind service
            serviceConnector.waitForBind(10, TimeUnit.SECONDS);
        } catch (InterruptedException | TimeoutException e) {
            serviceConnector.unbind();
            Logger.error(logTag, "unable to bind to service");
            throw e;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs on finalization, so a helper that is dropped without calling release still unbinds.
        super.finalize();
        release();
    }

    public void release() {
        Logger.debug(logTag, "finish");
        serviceConnector.unbind();
    }

    /**
     * Parses the raw bytes from getKey as one X.509 certificate; unlike the chain entries, these
     * bytes are not Base64-decoded.
     */
    public Certificate getCertificate(String providerAlias) throws RemoteException, CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        byte[] encodedCertificate = getKey(providerAlias);
        ByteArrayInputStream input = new ByteArrayInputStream(encodedCertificate);
        return certificateFactory.generateCertificate(input);
    }

    /**
     * Each string from getEncodedCertificates is Base64-decoded with default flags and parsed, and
     * the array keeps list order. For example, three strings give a three-element chain, and an
     * empty list gives an empty array.
     */
    public Certificate[] getCertificateChain(String providerAlias) throws RemoteException, CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        List<String> encodedCertificates = getEncodedCertificates(providerAlias);
        Certificate[] certificateChain = new Certificate[encodedCertificates.size()];
        int i = 0;
        for (String encodedCert : encodedCertificates) {
            byte[] decodedCert = Base64.decode(encodedCert, 0);
            ByteArrayInputStream input = new ByteArrayInputStream(decodedCert);
            Certificate certificate = certificateFactory.generateCertificate(input);
            certificateChain[i] = (X509Certificate) certificate;
            i++;
        }
        return certificateChain;
    }

    public abstract List<String> listAliases() throws RemoteException;

    public abstract byte[] getKey(String providerAlias) throws RemoteException;

    public abstract List<String> getEncodedCertificates(String providerAlias) throws RemoteException;
}
