/*
 * Declares one no-argument callback that signals completion to a listener.
 */
package com.lanrilor.gateway;

public abstract interface ITunnelSdkStatusListener
{
  public abstract void onComplete();
}
