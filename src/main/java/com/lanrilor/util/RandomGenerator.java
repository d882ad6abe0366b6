package com.lanrilor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;

/**
 * Generates random bytes through OpenSSL.
 */
public class RandomGenerator
{
	/**
	 * The byte parameter caps a request at 127 bytes. If OpenSSL fails to load, the error is only
	 * logged and generation is still attempted.
	 */
	static public byte[] generateSecureRandomBytes(@NonNull Context context, byte numberOfBytes) {
		// load OpenSSL first if it is not available yet
		if (OpenSSLCryptUtil.getInstance() == null) {
			try {
				OpenSSLCryptUtil.createInstance(context);
			} catch (OpenSSLLoadException e) {
				Logger.error("RandomGenerator", "OpenSSLLoadException");
			}
		}
		return RandomGenerator.generateRandomBytes(numberOfBytes);
	}

    /**
     * This method generates random bytes of specified length.
     * @param noOfBytes Number of bytes.
     * @return Array of random bytes.
     */
	@SuppressLint("TrulyRandom")
	public static byte[] generateRandomBytes(byte noOfBytes) {
		return fillRandomBytes(noOfBytes, null);
	}

	@SuppressLint("TrulyRandom")
	public static byte[] fillRandomBytes(final int noOfBytes, final byte[] bytes) {
		// No load is attempted here. OpenSSLCryptUtil must already be initialized, for example
		// through generateSecureRandomBytes.
		return OpenSSLCryptUtil.getInstance().generateRandomBytes(noOfBytes, bytes);
	}
}
