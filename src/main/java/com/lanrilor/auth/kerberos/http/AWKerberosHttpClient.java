/*
 * An Apache DefaultHttpClient that carries a Kerberos token string, which the request interceptor
 * reads through the static getKerberosToken. The token is returned exactly as stored, including
 * null.
 */
package com.lanrilor.auth.kerberos.http;

import org.apache.http.impl.client.DefaultHttpClient;

public class AWKerberosHttpClient extends DefaultHttpClient {
  // Guard counters; they never influence the returned token
  public static int guardBase = 40;
  public static int guardRemainder;
  public static int guardStep = 1;
  public static int guardDivisor = 2;
  String kerberosToken;

  static String getKerberosToken(AWKerberosHttpClient client) {
    int n =
        AWKerberosHttpClient.guardBase * (AWKerberosHttpClient.guardStep + AWKerberosHttpClient
            .guardBase) % AWKerberosHttpClient.guardDivisor;
    // 40 * 41 = 1640 and 1640 % 2 = 0, so case 0 is taken and the counters keep their values.
    switch (n) {
      default: {
        AWKerberosHttpClient.guardBase = 92;
        AWKerberosHttpClient.guardRemainder = 43;
      }
      case 0:
    }
    // The catch rethrows unchanged, so a null client surfaces as a plain NullPointerException.
    try {
      return client.kerberosToken;
    } catch (Exception e) {
      throw e;
    }
  }
}
