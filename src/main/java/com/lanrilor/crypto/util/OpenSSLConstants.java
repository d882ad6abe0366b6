/*
 * String constants naming digest algorithms, plus a label for an unrecognised one, shared by
 * implementing classes.
 */
package com.lanrilor.crypto.util;

public interface OpenSSLConstants {
    public static final String UNKNOWN_ALGORITHM = "Unknown Algorithm";
    public static final String MD5 = "MD5";
    public static final String SHA1 = "SHA1";
    public static final String SHA256 = "SHA256";
    public static final String SHA512 = "SHA512";
}
