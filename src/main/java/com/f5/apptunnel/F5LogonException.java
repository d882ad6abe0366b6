/*
 * Logon failure that keeps the native status code and builds its message from it. It maps 1 and 2
 * to fixed texts and any other nonzero code to "Unknown error".
 */
package com.f5.apptunnel;

public class F5LogonException
  extends F5AppTunnelsException
{
  /**
   * Stays 0 when the no-argument constructor is used.
   */
  protected int errorCode = 0;
  
  public F5LogonException() {}
  
  public F5LogonException(int errorCode)
  {
    super(describeError(errorCode));
    this.errorCode = errorCode;
  }
  
  public int getErrorCode()
  {
    return this.errorCode;
  }
  
  private static String describeError(int errorCode)
  {
    switch (errorCode)
    {
    case 0: 
      return "No error";
    case 1: 
      return "Logon denied";
    case 2: 
      return "Connection error";
    }
    return "Unknown error";
  }
}
