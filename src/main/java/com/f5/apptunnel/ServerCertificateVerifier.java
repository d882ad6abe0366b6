/*
 * Holds static SSL verification state shared by the whole process. Of that state, only the error
 * listener is set here, and each setErrorListener call replaces it, null included.
 */
package com.f5.apptunnel;

import java.security.cert.CertificateException;

import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.X509HostnameVerifier;

class ServerCertificateVerifier
{
  private static X509HostnameVerifier hostnameVerifier = null;
  private static X509TrustManager trustManager = null;
  private static SslErrorListener errorListener = null;
  private static SslCertificateVerifier certVerifier = null;
  
  static void setErrorListener(SslErrorListener listener)
  {
    errorListener = listener;
  }
  
  /**
   * Private CertificateException subtype that adds no members of its own.
   */
  private static class HostVerificationException
    extends CertificateException
  {}
}
