/*
 * Supplies the unified PIN collaborators. The handler and notification manager cast a context to
 * this type, so the context they are given must implement it.
 */
package com.lanrilor.keymanagement.unifiedpin.interfaces;

import android.content.Intent;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;

public interface UnifiedPinContext {
    TokenStorage getTokenStorage();
    TokenFactory getTokenFactory();
    TokenChannel getTokenChannel();
    TokenChangeChannel getTokenChangeChannel();
    UnifiedPinInputManager getInputManager();
    Intent getUnlockIntent();
    void clearTokens();
    EscrowKeyManger getEscrowKeyManager();
}
