package com.lanrilor.lang;

/**
 * A failure of the SDK's cryptographic layer (decrypting or verifying a secure-channel payload).
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }
}
