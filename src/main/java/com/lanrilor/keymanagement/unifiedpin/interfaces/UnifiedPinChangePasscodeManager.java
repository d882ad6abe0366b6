/*
 * Marker type that exposes the change-passcode manager as a P2P channel, adding no methods.
 */
package com.lanrilor.keymanagement.unifiedpin.interfaces;

import com.lanrilor.sdk.p2p.P2PChannel;

public interface UnifiedPinChangePasscodeManager extends P2PChannel {
}
