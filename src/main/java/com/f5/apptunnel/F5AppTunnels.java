/*
 * Static, synchronized front end to a native app-tunnel library. Most public calls first run
 * ensureLoaded, which loads and initializes the library, then forward to a native method. Failure
 * codes and false returns are turned into F5AppTunnelsException, or into F5LogonException for
 * logon. Logon returns the session string, read back through getSession. Starting or stopping
 * redirection is followed by a DNS cache clean. The two listener setters skip loading and only
 * hand the listener to ServerCertificateVerifier or TunnelEventConnector.
 */
package com.f5.apptunnel;

import lombok.SneakyThrows;

public final class F5AppTunnels
{
  /**
   * Set when the library load succeeds; it is read and written only inside synchronized methods of
   * this class.
   */
  private static boolean loaded = false;
  
  private F5AppTunnels() {}
  
  public static synchronized String logon(String host, int port, String user, char[] password)
    throws F5LogonException
  {
    ensureLoaded();
    // The char array is copied into a String for the native call. A nonzero status, for example 1,
    // becomes an F5LogonException whose message comes from describeError.
    int status = f5LogonNative(host, port, user, String.copyValueOf(password));
    if (status != 0) {
      throw new F5LogonException(status);
    }
    return getSession();
  }
  
  public static synchronized void setDeviceInfo(DeviceInfo deviceInfo)
    throws F5AppTunnelsException
  {
    ensureLoaded();
    if (!f5SetDeviceInfoNative(deviceInfo)) {
      throw new F5AppTunnelsException("Failed to set device information");
    }
  }
  
  public static synchronized void setDnsSplitScope(String cidrAddr, String dnsIp)
  {
    ensureLoaded();
    f5SetDnsSplitScopeNative(cidrAddr, dnsIp);
  }
  
  /**
   * SneakyThrows lets the checked F5AppTunnelsException escape although logout declares no throws
   * clause.
   */
  @SneakyThrows
  public static synchronized void logout()
  {
    ensureLoaded();
    if (!f5LogoutNative()) {
      throw new F5AppTunnelsException("Logout failed");
    }
  }
  
  public static synchronized String getSession()
  {
    ensureLoaded();
    return f5GetSession();
  }
  
  public static synchronized void startRedirecting()
  {
    ensureLoaded();
    f5StartRedirectingNative();
    // The DNS cache is cleaned after the native call in both startRedirecting and stopRedirecting.
    DNSCacheCleaner.clean();
  }
  
  public static synchronized void stopRedirecting()
  {
    ensureLoaded();
    f5StopRedirectingNative();
    DNSCacheCleaner.clean();
  }
  
  public static synchronized void setSslErrorListener(SslErrorListener listener)
  {
    ServerCertificateVerifier.setErrorListener(listener);
  }
  
  public static synchronized void setClientIdentity(byte[] certificate, char[] password)
    throws F5AppTunnelsException
  {
    ensureLoaded();
    // A null password is passed on as null; otherwise the char array is copied into a String.
    String pass = password == null ? null : String.copyValueOf(password);
    if (!f5SetIdentityPKCS12(certificate, pass)) {
      throw new F5AppTunnelsException("Failed to set client identity");
    }
  }
  
  public static synchronized void setSessionStateListener(SessionStateListener listener)
  {
    TunnelEventConnector.setSessionStateListener(listener);
  }
  
  public static synchronized String getVersion()
  {
    ensureLoaded();
    return f5GetVersion();
  }
  
  /**
   * Runs loadLibrary only while the flag is false. SneakyThrows lets its checked exceptions reach
   * callers that declare none, such as getSession.
   */
  @SneakyThrows
  private static synchronized void ensureLoaded()
  {
    if (!loaded)
    {
      try
      {
        System.loadLibrary("f5apptun");
        loaded = true;
        if (!f5InitNative()) {
          throw new F5AppTunnelsException("Failed to initialize native library");
        }
      }
      catch (UnsatisfiedLinkError e)
      {
        // A library that cannot be linked is reported as F5AppTunnelsException, with the link
        // error kept as its cause.
        throw new F5AppTunnelsException("Failed to load native library", e);
      }
    }
  }
  
  private static native int f5LogonNative(String host, int port, String user, String password);
  
  private static native String f5GetSession();
  
  private static native void f5StartRedirectingNative();
  
  private static native void f5StopRedirectingNative();
  
  private static native boolean f5SetDeviceInfoNative(DeviceInfo deviceInfo);
  
  private static native void f5SetDnsSplitScopeNative(String cidrAddr, String dnsIp);
  
  private static native boolean f5LogoutNative();
  
  private static native boolean f5InitNative();
  
  private static native String f5GetVersion();
  
  private static native boolean f5SetIdentityPKCS12(byte[] certificate, String password);
}
