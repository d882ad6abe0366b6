/*
 * Returns the OpenSSLCryptUtil from OpenSSLCryptUtil.f(), first calling
 * OpenSSLCryptUtil.a(context) when f() gives null. It throws InstantiationException if f() is
 * still null after that.
 */
package com.lanrilor.boxer.crypto;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;

public class OpenSSLCryptUtilHelper {

    /**
     * Synchronized so that two callers never run the null check and a(context) at the same time.
     */
    @NonNull
    public static synchronized OpenSSLCryptUtil getOpenSSLCryptUtil(@NonNull Context context)
            throws InstantiationException {
        if (OpenSSLCryptUtil.f() == null) {
            OpenSSLCryptUtil.a(context);
        }
        OpenSSLCryptUtil openSSLCryptUtil = OpenSSLCryptUtil.f();
        if (openSSLCryptUtil == null) {
            throw new InstantiationException("Cannot Instantiate OpenSSLCryptUtil");
        }
        return openSSLCryptUtil;
    }
}
