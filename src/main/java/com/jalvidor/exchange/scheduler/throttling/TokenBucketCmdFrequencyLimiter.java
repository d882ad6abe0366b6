package com.jalvidor.exchange.scheduler.throttling;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;
import com.jalvidor.exchange.scheduler.throttling.api.ObservableRateLimiter;
import com.jalvidor.exchange.scheduler.throttling.api.TokenBucketStorage;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Token bucket is used to limit the rate of command processing.
 */
public class TokenBucketCmdFrequencyLimiter implements ObservableRateLimiter<Command> {

    private static final String TAG = Logging.subTag("ExchangeCmdRateL");

    /**
     * One lock guards the bucket and the state, and every refill, consume and save happens under
     * it, so each sees a consistent bucket.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * This class never signals the condition, so await returns only on timeout or interrupt. The
     * loop in acquire re-checks for tokens after each wake.
     */
    private final Condition tokenAvailable = lock.newCondition();

    private final TokenBucketStorage storage;
    private TokenBucket bucket;
    private final ThrottlePolicy policy;

    private String state = BURST_STATE;

    public TokenBucketCmdFrequencyLimiter(@NonNull final TokenBucketStorage storage, @NonNull final ThrottlePolicy policy) {
        this.storage = storage;
        this.policy = policy;

        // A stored bucket is reused only while it still matches the current policy. Otherwise, or
        // when storage has none, a fresh bucket is built from the policy.
        this.bucket = storage.loadBucket();

        if (bucket != null) {
            if (!bucket.matchesPolicy(policy)) {
                LogUtils.info(TAG, "New throttle policy found, resetting token bucket!");
                bucket = new TokenBucket(policy);
            }
        } else {
            LogUtils.info(TAG, "Token bucket is not found in storage, creating a new one!");
            bucket = new TokenBucket(policy);
        }

        LogUtils.debug(TAG, "Current TokenBucket configuration is %s", bucket);
    }

    @NonNull
    @Override
    public String getState() {
        lock.lock();
        try {
            // Refilling first makes the reported state include tokens accrued since the last call.
            final long currentTime = System.currentTimeMillis();
            bucket.refillTokens(currentTime);
            setState(bucket.hasTokens() ? BURST_STATE : CONST_RATE_STATE);
            return state;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Ensures that current command can be processed in current time interval of a throttle.
     *
     * Commands that the policy does not throttle pass immediately.
     * An incoming command uses one token. If there are no more tokens, we wait until a token is available,
     * using Condition.await() with a timeout, and refill the bucket after each wait.
     * @param command new command to be processed
     * @return a Flowable emitting true once the command may be processed
     */
    @NonNull
    @WorkerThread
    @Override
    public Flowable<Boolean> acquire(Command command) {
        // Commands the policy cannot delay bypass the bucket and consume no token.
        if (!policy.canDelay(command)) {
            return Flowable.just(true);
        }

        long currentTime = System.currentTimeMillis();

        lock.lock();
        try {
            bucket.refillTokens(currentTime);
            setState(bucket.hasTokens() ? BURST_STATE : CONST_RATE_STATE);
            // This is a loop because await may return before a token exists, and a refill may
            // still yield none. The loop exits only with a token present.
            while (!bucket.hasTokens()) {
                long delayMillis = bucket.timeUntilNextToken(currentTime);

                LogUtils.debug(TAG, "No token available, waiting for %d ms", delayMillis);

                try {
                    // Awaiting releases the lock while waiting, so other callers and persist are
                    // not blocked.
                    tokenAvailable.await(delayMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // After an interrupt the loop refills and checks again instead of returning.
                    LogUtils.error(TAG, e, "Token wait is interrupted!");
                }

                currentTime = System.currentTimeMillis();
                bucket.refillTokens(currentTime);
            }

            // The token is taken at the time of the last refill.
            bucket.consumeToken(currentTime);
            return Flowable.just(true);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Logs only on transitions, so repeated calls in the same state stay quiet.
     */
    private void setState(String newState) {
        if (!state.equals(newState)) {
            LogUtils.info(TAG, "TokenBucketLimiter state has been changed to %s", newState);
            state = newState;
        }
    }

    @Override
    public void persist() {
        lock.lock();
        try {
            // Saving under the lock keeps a concurrent acquire from changing the bucket during the
            // save.
            storage.saveBucket(bucket);
        } finally {
            lock.unlock();
        }
    }
}
