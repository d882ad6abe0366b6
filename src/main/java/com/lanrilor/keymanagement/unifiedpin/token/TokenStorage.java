/*
 * Declares a token store with queue-style access, capacity and availability checks, shutdown and
 * change listeners.
 */
package com.lanrilor.keymanagement.unifiedpin.token;

import java.util.concurrent.TimeUnit;

public interface TokenStorage {
    boolean containsToken(Token token);

    void storeToken(Token token);

    /**
     * storeToken under the name the rotation tasks use.
     */
    default void saveToken(Token token) {
        storeToken(token);
    }

    /**
     * Takes a timeout and may throw InterruptedException, so a waiting caller must handle
     * interruption.
     */
    Token pollToken(int timeOut, TimeUnit unit) throws InterruptedException;

    boolean isFull();

    Token peekToken();

    boolean isEmpty();

    void clear();

    boolean isAvailable();

    void shutdown();

    void addListener(Listener listener);

    void removeListener(Listener listener);


    interface Listener {
        void onTokenChanged(TokenStorage sender, Token token);
    }
}
