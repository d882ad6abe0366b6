/*
 * Publishes a JCA provider offering one Signature service, one Cipher service and two KeyStore
 * services, all named from the LanriLorDerivedCredentials prefix. Each nested SPI's no-argument
 * constructor reads a Context and a provider app package from one static Configuration, so
 * setConfiguration must run before any of these services is instantiated. The signature and cipher
 * key stores wrap RemoteKeyStoreSpi with a matching helper, while the Signature and Cipher
 * services pass the same pair straight to their base classes. DefaultConfiguration holds the
 * Context weakly and falls back to defaultAppPackage when no package is given.
 */
package com.lanrilor.credentialext.spi.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.credentialext.spi.cipher.DerivedCredentialsCipherSpi;
import com.lanrilor.credentialext.spi.keystore.CipherKeyStoreHelper;
import com.lanrilor.credentialext.spi.keystore.RemoteKeyStoreSpi;
import com.lanrilor.credentialext.spi.keystore.SignatureKeyStoreHelper;
import com.lanrilor.credentialext.spi.signature.DerivedCredentialsSignatureSpi;

import java.lang.ref.WeakReference;
import java.security.Provider;

public class LanriLorSecurityProvider extends Provider {
    public static final String defaultAppPackage = "com.lanrilor.pivd";
    private static Configuration configuration;
    public static final String signatureType = "LanriLorDerivedCredentials";
    /**
     * Cipher and Signature share the name LanriLorDerivedCredentials; they do not clash because
     * the JCA keys services by category, such as Cipher.LanriLorDerivedCredentials.
     */
    public static final String cipherType = signatureType;
    /**
     * Gives KeyStore types LanriLorDerivedCredentialsSignature and
     * LanriLorDerivedCredentialsCipher.
     */
    public static final String signatureKeyStoreType = signatureType + "Signature";
    public static final String cipherKeyStoreType = signatureType + "Cipher";
    private final static String providerName = "LanriLorSecurityProvider";
    private final static String providerDescription = "LanriLor Security";

    public LanriLorSecurityProvider() {
        super(providerName, 1.0, providerDescription);
        // Each value is a nested class name that the JCA instantiates through its public
        // no-argument constructor.
        put("Signature." + signatureType, SignatureSpi.class.getName());
        put("Cipher." + cipherType, CipherSpi.class.getName());
        put("KeyStore." + signatureKeyStoreType, SignatureKeyStoreSpi.class.getName());
        put("KeyStore." + cipherKeyStoreType, CipherKeyStoreSpi.class.getName());
    }

    /**
     * Stored statically, so only SPIs constructed after this call see the new configuration;
     * earlier instances keep the values they were given.
     */
    public static void setConfiguration(Configuration configuration) {
        LanriLorSecurityProvider.configuration = configuration;
    }

    public static class CipherKeyStoreSpi extends RemoteKeyStoreSpi {
        public CipherKeyStoreSpi() {
            // A fresh helper is built for every KeyStore instance from the current configuration's
            // Context and app package.
            super(new CipherKeyStoreHelper(LanriLorSecurityProvider.configuration.getContext(), LanriLorSecurityProvider.configuration.getProviderApp()));
        }
    }

    public static class SignatureKeyStoreSpi extends RemoteKeyStoreSpi {
        public SignatureKeyStoreSpi() {
            super(new SignatureKeyStoreHelper(LanriLorSecurityProvider.configuration.getContext(), LanriLorSecurityProvider.configuration.getProviderApp()));
        }
    }

    public static class CipherSpi extends DerivedCredentialsCipherSpi {
        public CipherSpi() {
            super(LanriLorSecurityProvider.configuration.getContext(), LanriLorSecurityProvider.configuration.getProviderApp());
        }
    }

    public static class SignatureSpi extends DerivedCredentialsSignatureSpi {
        public SignatureSpi() {
            super(LanriLorSecurityProvider.configuration.getContext(), LanriLorSecurityProvider.configuration.getProviderApp());
        }
    }

    /**
     * Supplies the Context and target app package that every nested SPI constructor passes on.
     */
    public static interface Configuration {
        @NonNull
        String getProviderApp();

        @NonNull
        Context getContext();
    }

    public static class DefaultConfiguration implements Configuration {
        private final WeakReference<Context> appContextRef;
        private final String providerApp;

        public DefaultConfiguration(@NonNull Context appContext) {
            // Targets defaultAppPackage, com.lanrilor.pivd.
            this(appContext, defaultAppPackage);
        }

        public DefaultConfiguration(@NonNull Context appContext, String providerApp) {
            // The Context is held weakly, so the configuration does not keep it alive; getContext
            // returns whatever get() yields at call time.
            this.appContextRef = new WeakReference<>(appContext);
            this.providerApp = providerApp;
        }

        @Override
        @NonNull
        public String getProviderApp() {
            return this.providerApp;
        }

        @Override
        @NonNull
        public Context getContext() {
            return this.appContextRef.get();
        }
    }
}
