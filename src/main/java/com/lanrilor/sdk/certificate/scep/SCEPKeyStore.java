package com.lanrilor.sdk.certificate.scep;

import androidx.annotation.Keep;

import java.security.KeyStore;

/**
 * The PKCS#12 key store a successful SCEP enrollment produced, with the password that opens it.
 */
@Keep
public class SCEPKeyStore {

    private final KeyStore keyStore;
    private final char[] password;

    public SCEPKeyStore(KeyStore keyStore, char[] password) {
        this.keyStore = keyStore;
        this.password = password;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public char[] getPassword() {
        return password;
    }
}
