/*
 * Checked exception that records which LibLoadState a load ended in, with an optional cause.
 */
package com.lanrilor.crypto.openssl;

public class OpenSSLLoadException extends Exception {
    public LibLoadState state;

    public OpenSSLLoadException(LibLoadState state) {
        this.state = state;
    }

    public OpenSSLLoadException(LibLoadState state, Throwable e) {
        super(e);
        this.state = state;
    }

    /**
     * Only this constructor leaves state null, so callers of getState must handle null.
     */
    public OpenSSLLoadException(String message) {
        super(message);
        this.state = null;
    }

    public LibLoadState getState() {
        return state;
    }
}
