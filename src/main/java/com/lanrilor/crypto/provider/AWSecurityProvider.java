package com.lanrilor.crypto.provider;

import android.content.Context;

import java.security.Provider;

/**
 * JCA provider of the SDK, installed at the first position under the name "AWSecurityProvider".
 * It offers the OpenSSL-backed password-based cipher ({@link AWOpenSSLPBECipher}): the key is
 * derived from a PBEKey's password, salt and iteration count (PBKDF2, 256-bit AES key).
 */
public class AWSecurityProvider extends Provider {

    public static final String PROVIDER_NAME = "AWSecurityProvider";
    public static final String PBE_CIPHER = "PBEWithSHA1And256BitAES";

    private final Context context;

    public AWSecurityProvider(Context context) {
        super(PROVIDER_NAME, 1.0, "SDK security provider");
        this.context = context;
        put("Cipher." + PBE_CIPHER, AWOpenSSLPBECipher.class.getName());
    }

    /**
     * @return the context the provider was installed with
     */
    public Context getContext() {
        return context;
    }
}
