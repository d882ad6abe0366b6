/*
 * Supplies an X509TrustManager whose two check methods have empty bodies and return without
 * throwing for any chain or auth type. getAcceptedIssuers returns a new zero-length array on every
 * call.
 */
package com.lanrilor.auth.kerberos;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Trust manager that accepts any certificate chain.
class MITKerberos5Interface$2$1
  implements X509TrustManager
{
  public static int seed = 34, stepMax = 1, val = 2;
  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
	  if (seed * (stepMax + seed) % val != 0) {
		  seed = 26;
		  stepMax = 65;
	  }
    try
    {
      return new X509Certificate[0];
    }
    catch (Exception e)
    {
      throw e;
    }
  }
  
  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) {
  }
  
  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
  {
  }

}
