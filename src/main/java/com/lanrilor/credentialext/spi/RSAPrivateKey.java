package com.lanrilor.credentialext.spi;

import java.security.PrivateKey;

/** A private key held by the credential framework, identified by its alias. */
public interface RSAPrivateKey extends PrivateKey {
    /**
     * For decryption only this alias is sent to the provider, never key bytes.
     */
    String getAlias();
}
