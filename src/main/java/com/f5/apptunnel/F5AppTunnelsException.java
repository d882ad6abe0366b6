/*
 * Checked exception for failures reported by the tunnel calls, with an optional message and cause.
 */
package com.f5.apptunnel;

public class F5AppTunnelsException
  extends Exception
{
  public F5AppTunnelsException() {}
  
  public F5AppTunnelsException(String message)
  {
    super(message);
  }
  
  public F5AppTunnelsException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
