/*
 * Receives status and error codes fanned out by the gateway.
 */
package com.lanrilor.gateway;

public abstract interface IGatewayStatusListener
{
  public abstract void onStatusChange(int paramInt);

  public abstract void onError(int paramInt);
}
