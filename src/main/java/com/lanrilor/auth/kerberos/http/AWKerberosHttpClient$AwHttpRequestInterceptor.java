/*
 * Replaces each outgoing request's Proxy-Authorization header with a Basic value built from the
 * request's Host header and the Kerberos token of the client in the client field. Earlier
 * Proxy-Authorization headers are removed first, so only the one added here is sent. The client
 * field is read on every call and must be set before requests go out.
 */
package com.lanrilor.auth.kerberos.http;

import com.lanrilor.proxy.SignerUtility;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class AWKerberosHttpClient$AwHttpRequestInterceptor implements HttpRequestInterceptor {
  // Guard counters; they never influence the request headers
  public static int guardBase = 59;
  public static int guardDivisor = 2;
  AWKerberosHttpClient client;

  @Override
  public void process(HttpRequest request, HttpContext context) {
    // getFirstHeader returns null when there is no Host header, so such a request fails here with
    // a NullPointerException.
    String hostName = request.getFirstHeader("Host").getValue();
    if (request.containsHeader("Proxy-Authorization")) {
      request.removeHeaders("Proxy-Authorization");
    }
    int n = AWKerberosHttpClient$AwHttpRequestInterceptor.guardBase * (getGuardStep() + AWKerberosHttpClient$AwHttpRequestInterceptor
        .guardBase) % AWKerberosHttpClient$AwHttpRequestInterceptor.guardDivisor;
    // 59 * 60 = 3540 and 3540 % 2 = 0, so case 0 is taken and the header handling is unaffected.
    switch (n) {
      default: {
        AWKerberosHttpClient$AwHttpRequestInterceptor.guardBase = 48;
        AWKerberosHttpClient$AwHttpRequestInterceptor.guardDivisor = AWKerberosHttpClient$AwHttpRequestInterceptor.getGuardOffset();
      }
      case 0:
    }
    // If client is null, getKerberosToken throws a NullPointerException before any header is
    // added.
    request.addHeader("Proxy-Authorization", "Basic " + SignerUtility.a()
        .a(hostName, true, AWKerberosHttpClient.getKerberosToken(this.client)));
  }

  public static int getGuardStep() {
    return 1;
  }

  public static int getGuardOffset() {
    return 44;
  }
}
