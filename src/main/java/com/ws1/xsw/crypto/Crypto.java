/*
 * Singleton whose two native init methods need the xsw_crypto, crypto and ssl libraries, loaded in
 * that order by the static block when the class first initializes.
 */
package com.ws1.xsw.crypto;

import androidx.annotation.Keep;

import annotations.NonNull;

@Keep
public final class Crypto {
    @NonNull
    public static final Crypto INSTANCE = new Crypto();

    // Initializes the crypto library.
    public final native void initCrypto(@NonNull String packageNameString);

    // Initializes the crypto library.
    public final native void initCryptoAuto();

    private Crypto() {
    }

    static {
        System.loadLibrary("xsw_crypto");
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
    }
}
