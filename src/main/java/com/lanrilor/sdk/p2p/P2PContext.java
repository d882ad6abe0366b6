/*
 * Contract for a registry that maps channel names to P2PChannel instances, with a hook for channel
 * events and a readiness check.
 */
package com.lanrilor.sdk.p2p;

import android.support.annotation.NonNull;

public interface P2PContext
{
    P2PChannel getChannel(@NonNull String channelName);
    void registerChannel(@NonNull String name, P2PChannel channel);
    void unregisterChannel(@NonNull String name);
    void onChannelEvent(String channelName);
    boolean isReady();
}
