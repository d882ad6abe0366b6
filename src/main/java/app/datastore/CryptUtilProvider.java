/*
 * Lazily creates and hands out the process-wide OpenSSL crypt util, failing if it still cannot be
 * obtained after creation.
 */
package app.datastore;

import android.content.Context;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;

import crypto.CryptoApi;

import javax.inject.Inject;
import javax.inject.Singleton;

import annotation.NonNull;

@Singleton
public class CryptUtilProvider {

    @Inject
    public CryptUtilProvider() {
    }

    /**
     * Returns the OpenSSL crypt util, creating it on first use.
     */
    @NonNull
    public synchronized CryptoApi getCryptUtil(@NonNull final Context context) throws OpenSSLLoadException, InstantiationException {
        // Synchronizing the method keeps concurrent first callers from both running
        // createInstance; the context is used only on this first call.
        if (OpenSSLCryptUtil.getInstance() == null) { // First use
            OpenSSLCryptUtil.createInstance(context);
        }
        final OpenSSLCryptUtil openSSLCryptUtil = OpenSSLCryptUtil.getInstance();
        // Creation can leave the instance null, so it is checked again.
        if (openSSLCryptUtil == null) {
            throw new InstantiationException("Cannot Instantiate OpenSSLCryptUtil");
        }
        return openSSLCryptUtil;
    }
}
