package com.lanrilor.credentialext;

/**
 * The derived-credential key stores that the credentials provider app keeps: one for signing, one
 * for encryption and one for authentication. The name travels in the provider URIs that load and
 * store a key store.
 */
public enum KeyStoreType {
    SIGNATURE,
    ENCRYPTION,
    AUTHENTICATION
}
