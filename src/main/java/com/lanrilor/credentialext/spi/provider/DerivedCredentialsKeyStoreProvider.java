/*
 * Publishes a JCA provider whose three KeyStore services each map to a nested SPI subclass bound
 * to one KeyStoreType. One static Context, set through setContext, is shared by the URI builders,
 * the two content-resolver queries and every SPI constructor. setContext therefore has to run
 * before any of this provider's KeyStore instances is created or its query methods are called.
 * Both queries go to the authority read from an app string resource, on the paths key_store_pwd
 * and keystore_configured, and they read the first column of the first row.
 */
package com.lanrilor.credentialext.spi.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.lanrilor.credentialext.KeyStoreType;
import com.lanrilor.credentialext.R;
import com.lanrilor.credentialext.spi.keystore.DerivedCredentialsKeyStoreSpi;

import java.lang.ref.WeakReference;
import java.security.Provider;

/**
 * Registers three KeyStore types under names such as
 * "KeyStore.LanriLorDerivedCredentialSignature". The password and configured state come from a
 * content provider.
 */
public class DerivedCredentialsKeyStoreProvider extends Provider {
    public static final String keyStoreType = "KeyStore";
    public static final String signatureAlias = "LanriLorDerivedCredentialSignature";
    public static final String encryptionAlias = "LanriLorDerivedCredentialEncryption";
    public static final String authenticationAlias = "LanriLorDerivedCredentialAuthentication";
    public static final String keyStoreName = "LanriLorKeyStore";
    public final static String keyStoreConfiguredPath = "keystore_configured";
    private final static String keyStorePasswordPath = "key_store_pwd";
    private final static String signatureKeyStoreProviderName = keyStoreType + "." + signatureAlias;
    private final static String encryptionKeyStoreProviderName = keyStoreType + "." + encryptionAlias;
    private final static String authenticationKeyStoreProviderName = keyStoreType + "." + authenticationAlias;
    private final static String keyStoreDescription = "LanriLor KeyStore";
    /**
     * Held weakly so this static field does not keep the Context from being collected; every
     * reader calls get() on it.
     */
    private static WeakReference<Context> contextRef;

    public DerivedCredentialsKeyStoreProvider() {
        // The provider registers under keyStoreName at version 1.0, with the description shown to
        // provider listings.
        super(keyStoreName, 1.0, keyStoreDescription);
        // The values are class names; the JCA loads them by reflection and calls their public
        // no-argument constructors.
        put(signatureKeyStoreProviderName, SignatureKeyStoreSpi.class.getName());
        put(encryptionKeyStoreProviderName, EncryptionKeyStoreSpi.class.getName());
        put(authenticationKeyStoreProviderName, AuthenticationKeyStoreSpi.class.getName());
    }

    /**
     * Replaces any earlier Context, and only SPIs created afterwards see the new one.
     */
    public static void setContext(@NonNull Context appContext) {
        DerivedCredentialsKeyStoreProvider.contextRef = new WeakReference<>(appContext);
    }

    private static Uri.Builder buildPasswordUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(contextRef.get().getString(R.string.credential_provider_authorities))
                .appendEncodedPath(keyStorePasswordPath);
    }

    private static Uri.Builder buildConfiguredUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(contextRef.get().getString(R.string.credential_provider_authorities))
                .appendEncodedPath(keyStoreConfiguredPath);
    }

    /**
     * Yields the first column of the first row as a string, or "" when the query returns no
     * cursor.
     */
    public String getKeyStorePassword() {
        String str;
        str = "";

        ContentResolver contentResolver = contextRef.get().getContentResolver();
        Cursor cursor = contentResolver.query(buildPasswordUri().build(), null, null, null, null);
        if (null != cursor) {
            cursor.moveToFirst();
            str = cursor.getString(0);
            cursor.close();
        }

        return str;
    }

    /**
     * True only when the first column of the first row is positive, so 1 gives true while 0 or -1
     * give false; a null cursor also gives false.
     */
    public boolean isKeyStoreConfigured() {
        int retVal = 0;
        ContentResolver contentResolver = contextRef.get().getContentResolver();
        Cursor cursor = contentResolver.query(buildConfiguredUri().build(), null, null, null, null);
        if (null != cursor) {
            cursor.moveToFirst();
            retVal = cursor.getInt(0);
            cursor.close();
        }

        return (0 < retVal);
    }

    /**
     * Gives the JCA the no-argument constructor it needs, supplying the shared Context and the
     * signature key type to the common SPI.
     */
    public static class SignatureKeyStoreSpi extends DerivedCredentialsKeyStoreSpi {
        public SignatureKeyStoreSpi() {
            super(DerivedCredentialsKeyStoreProvider.contextRef.get(), KeyStoreType.SIGNATURE);
        }
    }

    public static class EncryptionKeyStoreSpi extends DerivedCredentialsKeyStoreSpi {
        public EncryptionKeyStoreSpi() {
            super(DerivedCredentialsKeyStoreProvider.contextRef.get(), KeyStoreType.ENCRYPTION);
        }
    }

    public static class AuthenticationKeyStoreSpi extends DerivedCredentialsKeyStoreSpi {
        public AuthenticationKeyStoreSpi() {
            super(DerivedCredentialsKeyStoreProvider.contextRef.get(), KeyStoreType.AUTHENTICATION);
        }
    }
}
