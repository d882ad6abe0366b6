/*
 * Lets one thread block until a token arrives from a bound PIN manager callback or a token storage
 * callback. Each of those two callbacks stores its token and counts the latch down, and the
 * constructor argument sets how many callbacks must arrive before the wait ends. awaitToken
 * returns the last stored token, or null if the count did not reach zero within the timeout. The
 * lock-state and change-result callbacks do nothing.
 */
package com.lanrilor.keymanagement.unifiedpin.token;

import android.content.ComponentName;

import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinManager;
import com.lanrilor.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class TokenListener
    implements UnifiedPinManager.Listener,
    TokenStorage.Listener
{
    private final CountDownLatch latch;
    /**
     * Carries the token from the callback thread to the waiting thread; a later callback
     * overwrites an earlier one.
     */
    private final AtomicReference<Token> token = new AtomicReference<>();

    public TokenListener(int latchCountDown) {
        this.latch = new CountDownLatch(latchCountDown);
    }

    public Token awaitToken(int timeout, TimeUnit unit) throws InterruptedException {
        Logger.debug("TokenListener", "wait for token response count="+this.latch.getCount()+", thread="+Thread.currentThread().getName());
        // On timeout this returns null even if some callbacks already stored a token.
        return this.latch.await(timeout, unit) ? this.token.get() : null;
    }

    @Override
    public void onManagerBound(ComponentName componentName,
                               UnifiedPinManager unifiedPinManager,
                               Token token) {
        // The token is stored before the count-down, so the released waiter reads it.
        this.token.set(token);
        this.latch.countDown();
        Logger.debug("TokenListener", "token response from "+componentName+", count="+this.latch.getCount()+", thread="+Thread.currentThread().getName());
    }

    @Override
    public void onStateChanged(boolean locked) {

    }

    @Override
    public void onChangeResult(boolean success, String reason) {

    }

    @Override
    public void onChangeFailed(boolean blocked, String password) {

    }

    @Override
    public void onTokenChanged(TokenStorage tokenStorage, Token token) {
        this.token.set(token);
        this.latch.countDown();
        Logger.debug("TokenListener", "token response from token storage count="+this.latch.getCount()+", thread="+Thread.currentThread().getName());
    }
}
