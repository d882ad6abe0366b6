package com.jalvidor.common.crypto;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;

/**
 * Returns a {@link OpenSSLCryptUtil} object.
 */
public class OpenSSLCryptUtilHelper {
  /**
   * @param context used for getting a {@link OpenSSLCryptUtil} object.
   * @return a {@link OpenSSLCryptUtil} object given a non-null {@link Context}. For any failure
   * scenario, throw an exception.
   */
  @NonNull
  public static synchronized OpenSSLCryptUtil getCryptUtil(@NonNull Context context)
      throws OpenSSLLoadException, InstantiationException {
    // createInstance(context) runs only while getInstance() is still null.
    if (OpenSSLCryptUtil.getInstance() == null) {
      OpenSSLCryptUtil.createInstance(context);
    }
    OpenSSLCryptUtil cryptUtil = OpenSSLCryptUtil.getInstance();
    // A null after the attempt becomes an InstantiationException, so callers never get null.
    if (cryptUtil == null) {
      throw new InstantiationException("Cannot Instantiate OpenSSLCryptUtil");
    }
    return cryptUtil;
  }
}
