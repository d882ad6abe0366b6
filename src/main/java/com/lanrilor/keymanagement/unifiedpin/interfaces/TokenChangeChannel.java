/*
 * A P2P channel named by the passcode-change channel constant.
 */
package com.lanrilor.keymanagement.unifiedpin.interfaces;

import com.lanrilor.sdk.p2p.P2PChannel;

public interface TokenChangeChannel extends P2PChannel {

    String PASSCODE_CHANGE_CHANNEL = "unifiedpin_change_passcode";
}
