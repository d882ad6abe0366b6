package com.lanrilor.sdk.p2p;

import android.content.ComponentName;
import android.os.Bundle;

/**
 * Told when a P2P channel has an answer to a data pull: which app answered (null when none
 * could), the channel, the data that stands (the peer's or the local copy) and its version.
 */
public interface P2PListener
{
    void onDataResponse(ComponentName responder, P2PChannel channel, Bundle data, int version);
}
