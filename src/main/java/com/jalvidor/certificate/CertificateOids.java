package com.jalvidor.certificate;

import annotations.NonNull2;

/**
 * The class containing constants of certificate OIDs
 */
public final class CertificateOids
{
  /**
   * The OID in public certificate that signifies that certificate is usable for
   * any kind of purpose, including server authentication, client authentication, email protection
   * code signing, etc.
   */
  @NonNull2
  public static final String ANY_EXTENDED_KEY_USAGE_OID = "2.5.29.37.0";

  /**
   * The OID for SSL/TLS server authentication.
   */
  @NonNull2
  public static final String SERVER_AUTH_OID = "1.3.6.1.5.5.7.3.1";

  /**
   * The OID that denotes a public certificate can be used for email protection.
   */
  @NonNull2
  public static final String EMAIL_PROTECTION_OID = "1.3.6.1.5.5.7.3.4";
}
