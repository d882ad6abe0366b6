package com.jalvidor.exchange.scheduler.throttling;

import com.jalvidor.common.logging.LogTags;

import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import annotation2.Annotated;
import annotation2.NonNull2;

import com.jalvidor.exchange.scheduler.throttling.api.TokenBucketStorage;
import com.jalvidor.exchange.scheduler.throttling.api.ObservableRateLimiter;

import logger.Logger;

import api.SchedulableCommand;
import limiting.RateLimiter;

import io.reactivex.Flowable;

/**
 * Represents the Token Bucket based Rate ObservableRateLimiter, backed by a {@link TokenBucketStorage}.
 *
 * Access to the token bucket is guarded by a lock, so it is thread safe.
 */
public class TokenBucketLimiter implements RateLimiter<SchedulableCommand>
{
    public static final String LOG_TAG = LogTags.prefixTag("ExchangeCmdRateL");

    private static final String STATE_CONST_RATE = "STATE_CONST_RATE";
    private static final String STATE_BURST = "STATE_BURST";

    /**
     * The strategy for metering operations.
     */
    public final ThrottlePolicy policy;

    public final TokenBucketStorage storage;

    /**
     * The bucket
     */
    public TokenBucket bucket;

    /** Current state of the limiter(burst, cons. rate) */
    public String state;

    public final ReentrantLock lock;
    public final Condition tokenAvailable;

    public TokenBucketLimiter(
        @NonNull2  TokenBucketStorage storage,
        @NonNull2  ThrottlePolicy policy) {

        // This is only an initial value; getState and acquire recompute it from the bucket.
        this.state = STATE_BURST;
        lock = new ReentrantLock();
        tokenAvailable = lock.newCondition();

        this.storage = storage;
        this.policy = policy;

        // Loading the stored bucket keeps the token count and refill timing across restarts.
        this.bucket = storage.loadBucket();

        if (this.bucket != null) {
            // When the policy changed, the stored count is discarded and the new bucket starts
            // full.
            if(!this.bucket.matchesPolicy(this.policy)) {
                Logger.info(LOG_TAG, "New throttle policy found, resetting token bucket!");
                this.bucket = new TokenBucket(this.policy);
            }
        } else {
            Logger.info(LOG_TAG, "Token bucket is not found in storage, creating a new one!");
            this.bucket = new TokenBucket(policy);
        }

        Logger.debug(LOG_TAG, "Current TokenBucket configuration is %s", this.bucket);
    }

    @Override
    public void save() {
        persist();
    }

    public void persist() {
        lock.lock();

        try {
            // Saving under the lock writes a snapshot that no concurrent acquire is changing.
            storage.saveBucket(bucket);
        } finally {
            lock.unlock();
        }
    }

    @NonNull2
    public String getState() {
        lock.lock();

        try {
            // Refilling first makes the reported state reflect the time elapsed since the last
            // call.
            bucket.refillTokens(System.currentTimeMillis());

            setState(bucket.hasTokens() ? STATE_BURST : STATE_CONST_RATE);

            return state;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sets the new state of the limiter and log the result, only if the state has been changed.
     *
     * @param newState New State of the limiter.
     */
    public final void setState(String newState) {
        // Only actual changes are logged and stored.
        if(!state.equals(newState)) {
            Logger.info(LOG_TAG, "TokenBucketLimiter state has been changed to %s", newState);

            state = newState;
        }
    }

    @Annotated
    @NonNull2
    public Flowable<Boolean> acquire(Command command) {
        return acquire(policy.canDelay(command), command.getName());
    }

    /**
     * The scheduler's commands go through the same bucket; the policy exempts them by their type.
     */
    @NonNull2
    @Override
    public Flowable<Boolean> acquire(SchedulableCommand command) {
        return acquire(policy.canDelay(command.getType()), command.getType());
    }

    private Flowable<Boolean> acquire(boolean canDelay, String commandName) {
        // if the policy indicates this item may not be delayed, we need to return immediately.
        if(!canDelay) {
            // Exempt commands skip the lock and consume no token.
            return Flowable.just(true);
        }

        long currTime = System.currentTimeMillis();
        lock.lock();

        try {
            bucket.refillTokens(currTime);

            setState(bucket.hasTokens() ? STATE_BURST : STATE_CONST_RATE);

            // The loop rechecks after every wait, because await may return on a timeout, a signal
            // or spuriously. await releases the lock while waiting.
            while (!bucket.hasTokens()) {
                long estimatedWaitInterval = bucket.timeUntilNextToken(currTime);
                Logger.debug(LOG_TAG, "No token available, waiting for (%d) ms for command (%s)", estimatedWaitInterval, commandName);


                try {
                    tokenAvailable.await(estimatedWaitInterval, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ex) {
                    // An interrupt only ends the current wait, and the loop keeps waiting for a
                    // token.
                    Logger.errorWithThrowable(LOG_TAG, ex, "Token wait is interrupted!");
                }

                // Fresh time keeps the refill, the next wait estimate and consumeToken in step.
                currTime = System.currentTimeMillis();

                bucket.refillTokens(currTime);
            }

            bucket.consumeToken(currTime);

            return Flowable.just(true);
        } finally {
            lock.unlock();
        }
    }
}
