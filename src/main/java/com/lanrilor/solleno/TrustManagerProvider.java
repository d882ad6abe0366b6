package com.lanrilor.solleno;

import javax.net.ssl.TrustManager;

import kotlin.NoWhenBranchMatchedException;

import annotations.NotNullValue;
import annotations.NullableValue;

/**
 * A trust manager factory.
 */
public final class TrustManagerProvider {

    /** A singleton instance of this factory. */
    @NotNullValue
    public static final TrustManagerProvider INSTANCE = new TrustManagerProvider();

    /**
     * Creates a TrustManager instance for given host and trust specifications.
     * @param host the server's host name
     * @param trust the trust specifications
     * @return a trust manager
     */
    @NullableValue
    public final TrustManager createTrustManager(@NotNullValue String host, @NotNullValue TrustSpecs trust) {
        ExtendedX509TrustManager delegate;
        // SYSTEM builds no custom manager and returns null. A source not listed here throws
        // NoWhenBranchMatchedException.
        switch (trust.getSource()) {
            case SYSTEM:
                return null;
            case PIN:
                delegate = new PinBasedTrustManager(host, trust);
                break;
            case LOCAL_ASSET:
                delegate = new LocalCertificateTrustManager(host, trust);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The result of initDelegate is returned as is and may be null.
        return delegate.initDelegate();
    }
}
