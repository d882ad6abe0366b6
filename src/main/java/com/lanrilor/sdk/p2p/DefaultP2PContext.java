/*
 * Keeps named channels in a synchronized map, so lookups, registration and removal from different
 * threads each run under the map's lock. Registering a name again replaces its channel, and
 * getChannel returns null for an unknown name. Channel events are ignored, and the context always
 * reports ready.
 */
package com.lanrilor.sdk.p2p;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DefaultP2PContext implements P2PContext
{

    protected final Map<String, P2PChannel> channels = Collections.synchronizedMap(new HashMap<String, P2PChannel>());

    @Override
    public P2PChannel getChannel(@NonNull String channelName)
    {
        return channels.get(channelName);
    }

    @Override
    public void registerChannel(@NonNull String name, P2PChannel channel)
    {
        channels.put(name, channel);
    }

    @Override
    public void unregisterChannel(@NonNull String name)
    {
        channels.remove(name);
    }

    @Override
    public void onChannelEvent(String channelName)
    {

    }

    @Override
    public boolean isReady()
    {
        return true;
    }
}
