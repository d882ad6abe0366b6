package com.lanrilor.mutualtls;

import annotation2.NonNull2;

/**
 * Exception thrown when a client TLS certificate storage error occurs
 */
public class ClientTLSCertificateStorageException extends Exception {
    public ClientTLSCertificateStorageException(@NonNull2 String errorMessage) {
        super(errorMessage);
    }

    public ClientTLSCertificateStorageException(@NonNull2 String errorMessage, @NonNull2 Exception exception) {
        super(errorMessage, exception);
    }
}
