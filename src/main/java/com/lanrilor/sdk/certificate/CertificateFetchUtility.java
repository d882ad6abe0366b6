/*
 * Obtains the client certificate used for certificate authentication and answers WebView client
 * certificate requests with it. isCertAuthEnabled reads the CertificatesV2 settings. getKeyStore
 * blocks a worker thread while SDKContextHelper fetches a certificate, either from an issuer or
 * from derived credentials, then reads the result back from the SDK key store under one fixed
 * alias. requestKeyStore does the same fetch asynchronously through a callback.
 * proceedWithClientCert and chooseClientCertAlias hand a private key and chain to a
 * ClientCertRequest or ClientCertRequestHandler, taken from a key store or from the system
 * KeyChain.
 */
package com.lanrilor.sdk.certificate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.webkit.ClientCertRequest;
import android.webkit.ClientCertRequestHandler;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.storage.SDKKeyStore;
import com.lanrilor.util.Logger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CertificateFetchUtility{
    /**
     * Set by the two blocking request methods before each fetch and cleared afterwards; a success
     * callback that arrives after it was cleared finds null and does nothing.
     */
    static CountDownLatch latch;
    private static final String logTag = "CertAuth";
    private static final String derivedCredentialsSource = "DerivedCredentials";
    /**
     * Alias under which the fetched certificate is stored in, and read back from, the SDK key
     * store.
     */
    private static final String keystoreAlias = "awIACertAuthAlias";

    /**
     * True when either the issuer or the certificate source setting is non-empty. Any exception
     * while reading the configuration is logged and gives false.
     */
    public static boolean isCertAuthEnabled(){
        try {
            SDKConfiguration configuration = SDKContextManager.getInstance().getSDKConfiguration();
            String issuer = configuration.getSettingString("CertificatesV2","CertificateIssuer");
            String certificateSource = configuration.getSettingString("CertificatesV2","CertificateSource");
            if(!TextUtils.isEmpty(issuer) || !TextUtils.isEmpty(certificateSource)) {
                Logger.debug(logTag, "Cert Auth Status true");
                return true;
            }
        } catch (Exception e) {
            Logger.error(logTag, "Error in Cert Enabled Check", e);
        }
        Logger.debug(logTag, "Cert Auth Status false");
        return false;
    }


    /**
     * Returns the stored key store unless forceRefresh is set or none is stored; otherwise it
     * fetches, waits up to 10 000 ms (10 * SECOND_IN_MILLIS) and returns whatever is stored
     * afterwards, which is null if the fetch failed or timed out. Being synchronized, concurrent
     * calls run one fetch at a time and cannot replace each other's latch.
     */
    @WorkerThread
    public static synchronized KeyStore getKeyStore(final Context context, boolean forceRefresh){
        if(!isCertAuthEnabled()){
            return null;
        }
        if(!forceRefresh) {
            KeyStore keyStore = loadCertAuthKeyStore();
            if (keyStore != null) {
                return keyStore;
            }
        }

        SDKContextHelper helper = new SDKContextHelper();
        SDKConfiguration configuration = SDKContextManager.getInstance().getSDKConfiguration();
        String issuer = configuration.getSettingString("CertificatesV2", "CertificateIssuer");
        String token = configuration.getSettingString("CertificatesV2", "IssuerToken");
        String certificateSource = configuration.getSettingString("CertificatesV2", "CertificateSource");

        // An empty source selects the issuer path and DerivedCredentials selects derived
        // credentials; any other source only logs, and the stored key store, if any, is still
        // returned below.
        if (TextUtils.isEmpty(certificateSource)) {
            requestCertificateWithIssuer(context, helper, issuer, token);
        } else if (derivedCredentialsSource.equals(certificateSource)) {
            requestCertificateAndWait(context, helper);
        } else {
            Logger.error(logTag, "Unknown certificate provider");

        }
        return loadCertAuthKeyStore();
    }

    /**
     * Waits until the derived credentials fetch reports success or 10 000 ms pass. onError only
     * logs and leaves the latch unreleased, so after a failure the wait lasts the full timeout. An
     * interrupt is logged and the method returns.
     */
    private static void requestCertificateAndWait(Context context, SDKContextHelper helper) {
        latch = new CountDownLatch(1);
        try {
            helper.fetchDerivedCredentials(0, context,  new SDKContextHelper.AWContextCallBack() {
                @Override
                public void onSuccess(int requestCode, Object response) {
                    if(latch !=null){
                        latch.countDown();
                    }
                }

                @Override
                public void onError(LanriLorSDKException e) {
                    Logger.error(logTag, e);
                }
            });
            latch.await(10 * DateUtils.SECOND_IN_MILLIS, TimeUnit.MILLISECONDS);
            latch = null;
        } catch (InterruptedException e) {
            Logger.error(logTag, e);
        }
        latch = null;
    }

    /**
     * Same blocking wait as requestCertificateAndWait, but asks the issuer, with the issuer token,
     * for a certificate to store under keystoreAlias.
     */
    private static void requestCertificateWithIssuer(Context context, SDKContextHelper helper, String issuer, String token) {
        latch = new CountDownLatch(1);
        try {
            helper.fetchCertificate(0, context,  keystoreAlias, issuer, token, new SDKContextHelper.AWContextCallBack() {
                @Override
                public void onSuccess(int requestCode, Object response) {
                    if(latch !=null){
                        latch.countDown();
                    }
                }

                @Override
                public void onError(LanriLorSDKException e) {
                    Logger.error(logTag, e);
                }
            });
            latch.await(10 * DateUtils.SECOND_IN_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.error(logTag, e);
        }
        latch = null;
    }

    /**
     * Non-blocking variant: it neither checks isCertAuthEnabled nor uses the latch. Any non-empty
     * certificate source selects derived credentials, and the issuer path needs both issuer and
     * token; if neither applies, the callback is never invoked. On success the callback gets
     * request code 0 and the stored key store, which may be null.
     */
    public static void requestKeyStore(final Context context, final SDKContextHelper.AWContextCallBack callback, SDKConfiguration configuration){
        SDKContextHelper helper = new SDKContextHelper();

        String issuer = configuration.getSettingString("CertificatesV2", "CertificateIssuer");
        String token = configuration.getSettingString("CertificatesV2", "IssuerToken");
        String certificateSource = configuration.getSettingString("CertificatesV2", "CertificateSource");

        if (!TextUtils.isEmpty(certificateSource)) {
            helper.fetchDerivedCredentials(0, context,  new SDKContextHelper.AWContextCallBack() {
                @Override
                public void onSuccess(int requestCode, Object response) {
                    callback.onSuccess(0, loadCertAuthKeyStore());
                }

                @Override
                public void onError(LanriLorSDKException e) {
                    callback.onError(e);
                }
            });
        } else if (!TextUtils.isEmpty(issuer) && !TextUtils.isEmpty(token)) {
            helper.fetchCertificate(0, context, keystoreAlias, issuer, token, new SDKContextHelper.AWContextCallBack() {
                @Override
                public void onSuccess(int requestCode, Object response) {
                    callback.onSuccess(0, loadCertAuthKeyStore());
                }

                @Override
                public void onError(LanriLorSDKException e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * Returns null when the alias is absent, when loading yields null, or when loading throws a
     * certificate or key store exception, which is logged.
     */
    public static KeyStore loadCertAuthKeyStore(){
        SDKKeyStore sdkKeyStore = SDKContextManager.getInstance().getKeyStore();
        if(sdkKeyStore.hasAlias(keystoreAlias)) {
            try {
                KeyStore keyStore = sdkKeyStore.loadKeyStore(keystoreAlias);
                if (keyStore != null) {
                    Logger.debug(logTag,"Returning Key Store");
                    return keyStore;
                }
            } catch (CertificateException | KeyStoreException e) {
                Logger.error(logTag, e);
            }
        }
        return null;
    }


    /**
     * Answers the request with the first key entry in the key store's alias order. The request is
     * typed Object so both request types can be passed; any exception, including a failed cast, is
     * logged and leaves the request unanswered. Null arguments return at once.
     */
    @SuppressLint("NewApi")
    public static void proceedWithClientCert(KeyStore keyStore, Object clientCertRequest) {

        if(keyStore==null || clientCertRequest==null){
            return;
        }

        try {
            PrivateKey privateKey = null;
            Enumeration<String> aliases = keyStore.aliases();
            X509Certificate[] chain = null;
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (keyStore.isKeyEntry(alias)) {
                    // The entry is read with no protection parameter and cast to a private key
                    // entry; chain[0] below is the leaf certificate of its chain.
                    KeyStore.PrivateKeyEntry pkEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(alias, null);
                    privateKey = pkEntry.getPrivateKey();
                    chain = (X509Certificate[])pkEntry.getCertificateChain();
                    break;
                }

            }
            if (privateKey != null && chain != null) {
                Logger.debug(logTag, "proceeding with Cet" + chain[0].getSubjectDN());
                if(clientCertRequest instanceof ClientCertRequestHandler){
                    ((ClientCertRequestHandler)clientCertRequest).proceed(privateKey,chain);
                }else {
                    ((ClientCertRequest) clientCertRequest).proceed(privateKey, chain);
                }

            } else {
                // With no key entry found, only a ClientCertRequest is answered, by calling
                // ignore().
                if(clientCertRequest instanceof ClientCertRequest) {
                    Logger.debug(logTag, "proceeding with ignore");
                    ((ClientCertRequest) clientCertRequest).ignore();
                }
            }
        }catch (Exception e){
            Logger.error(logTag,"exception while handling authintication", e);
        }

    }


    /**
     * Shows the system KeyChain picker. The context must be an Activity, because it is cast to
     * one. The remaining arguments are that API's key type, issuer, host, port and suggested alias
     * hints. The chosen alias, or null, goes to proceedWithKeyChainAlias.
     */
    public static void chooseClientCertAlias(final Context context , final Object handler) {
        KeyChain.choosePrivateKeyAlias((Activity)context,
                new KeyChainAliasCallback() {

                    @Override
                    public void alias(@Nullable String alias) {
                        proceedWithKeyChainAlias(alias, context, handler);
                    }


                },
                new String[0], null, "localhost", -1, "tomcat");
    }


    /**
     * Fetches the chain and private key for the chosen alias from KeyChain and passes them to the
     * handler; a null chain makes a ClientCertRequest ignore the request. KeyChain failures and
     * interrupts are only logged, which leaves the handler unanswered.
     */
    @SuppressLint("NewApi")
    private static void proceedWithKeyChainAlias(String alias, Context context, Object handler){
        try {
            X509Certificate[] certificateChain = KeyChain.getCertificateChain(context, alias);
            if (certificateChain == null) {
                Logger.debug(logTag, "X509 chain is null");
                if(handler instanceof ClientCertRequest){
                    ((ClientCertRequest)handler).ignore();
                }
            } else {
                PrivateKey privateKey = KeyChain.getPrivateKey(context, alias);
                if(handler instanceof ClientCertRequestHandler) {
                    ((ClientCertRequestHandler) handler).proceed(privateKey, certificateChain);
                }else{
                    ((ClientCertRequest)handler).proceed(privateKey, certificateChain);
                }
            }
        } catch (KeyChainException e) {
            Logger.error(logTag, "Unable to do cert auth from keychain ", e);
        } catch (InterruptedException e) {
            Logger.error(logTag, "Unable to do cert auth from keychain ", e);
        }
    }
}
