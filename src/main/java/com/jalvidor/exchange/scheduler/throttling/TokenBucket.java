package com.jalvidor.exchange.scheduler.throttling;

import formatting.ToStringFormatter;

import com.jalvidor.common.logging.LogTags;

import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;

import app.prefs.DoubleCompare;
import app.prefs.HashUtils;

import annotation2.Keep2;

import logger.Logger;

import nullness.NonNullParam;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the token bucket algorithm for storage
 */
public class TokenBucket {
    public static final String LOG_TAG = LogTags.prefixTag("ExchangeCmdToken");

    /**
     * Defines Maximum bucket capacity.
     */
    @SerializedName("MAX_BURST")
    @Keep2
    final int maxBurst;

    /**
     * Defines maximum total request in the specified unit time window.
     */
    @SerializedName("MAX_REQUEST")
    @Keep2
    final int maxRequest;

    /**
     * Defines unit window for the rate limit, specified in minutes.
     */
    @SerializedName("WINDOW")
    private final int unitTimeInMins;

    /**
     * Represents current token numbers in the bucket.
     */
    @SerializedName("BUCKET")
    @Keep2
    int bucket;

    /**
     * Number of tokens generated per millisecond.
     */
    @SerializedName("TOKEN_RATE")
    private final double tokenRate;

    /**
     * Token generation time in millis..
     */
    @SerializedName("TOKEN_INTERVAL")
    private final long tokenIntervalMillis;

    @SerializedName("COMPLIANCE_PERCENTAGE")
    private final int compliance;
    /**
     * Retain the latest interaction time stamp for token generation process.
     */
    @SerializedName("LAST_EXECUTION_TIME")
    private long lastExecutionTime;

    /**
     * Only new buckets come through here. Gson in TokenBucketStorage rebuilds stored buckets by
     * field name, including bucket and lastExecutionTime, so renaming a field loses its saved
     * value.
     */
    public TokenBucket(@NonNullParam ThrottlePolicy policy) {
        // Validation runs before any field is set, so an invalid policy never yields a bucket.
        validatePolicy(policy);

        this.compliance = policy.getCompliance();
        this.maxBurst = calculateMaxBurst(policy);
        this.maxRequest = calculateMaxRequest(policy);
        this.unitTimeInMins = policy.getInterval();
        // A new bucket starts full, so a burst can go out at once.
        this.bucket = maxBurst;
        // Only the traffic above the burst is spread over the window. For example, burst 25, max
        // 100, compliance 95 and interval 1 give maxBurst 23 and maxRequest 95. That makes the
        // rate (95 - 23) / 60000 = 0.0012 tokens/ms and the interval (long)(1 / 0.0012) = 833 ms.
        this.tokenRate = (double) (maxRequest - maxBurst) / (unitTimeInMins * 60 * 1000);
        this.tokenIntervalMillis = (long) (1 / tokenRate);
        // Wall-clock time; every later time passed in must come from the same clock.
        lastExecutionTime = System.currentTimeMillis();

    }

    /**
     * Truncates toward zero: 25 at 95% is 23.75, stored as 23. Because compliance is limited to
     * 1..100, the result never exceeds the policy value.
     */
    public final int calculateMaxBurst( @NonNullParam ThrottlePolicy policy) {
        // apply the compliance factor to the max burst.
        return (int)(policy.getMaxBurst() * (policy.getCompliance() / 100f));
    }

    public final int calculateMaxRequest( @NonNullParam ThrottlePolicy policy) {
        // apply the compliance factor to the max request.
        return (int)(policy.getMaxRequest() * (policy.getCompliance() / 100f));
    }

    /**
     * Consume a token from bucket.
     * @param currTime The time to set the lastExecution to when the bucket was full.
     */
    public void consumeToken(final long currTime) {
        // Callers must refill and check hasTokens first; an empty bucket is an error here.
        if(this.bucket == 0) {
            throw new IllegalStateException("No tokens available to consume!");
        }

        if(isFull()) {
            // if the bucket is full before this consumption, then set the lastExecutionTime to
            // now, which essentially resets the bucket generation timer. Otherwise the last
            // execution time is already advanced by the refillTokens call before calling
            // this method.
            lastExecutionTime = currTime;
        }

        bucket--;

        Logger.debug(LOG_TAG, "Token consumed, current bucket is %s", bucket);
    }

    /**
     * Refills the tokens based on the time deltas. There is a special rule in refill algorithm. If the
     * bucket is already filled up we don't apply refill algorithm at all.
     * <p> Each consumption operation is registered in the last execution. This way bucket will
     * refill based on the last token generation time stamp instead of the current time.</p>
     *
     * @param fromTime Refill tokens before this time
     */
    public void refillTokens(final long fromTime) {

        // A full bucket is not refilled, so idle time spent full is never banked. consumeToken
        // restarts the timer on the next use.
        if(!isFull()) {
            // Only whole tokens are added. For example, 2000 ms at 0.0012/ms gives floor(2.4) = 2.
            int tokens = (int) Math.floor(tokenRate * (fromTime - lastExecutionTime));
            if (tokens > 0) {
                // Tokens beyond maxBurst are dropped, yet the time below still advances for all of
                // them.
                bucket = Math.min(bucket + tokens, maxBurst);
                // The clock advances by whole intervals, so leftover time counts toward the next
                // token. For example, 2 * 833 = 1666 ms of 2000 is used, and 334 ms carries over.
                lastExecutionTime += tokens * tokenIntervalMillis;

                Logger.debug(LOG_TAG, "Adding %s tokens, current bucket is %s", String.valueOf(tokens), String.valueOf(bucket));
            }
        }
    }

    /**
     * Returns the time until the next token is generated.
     *
     * @param currTime The time to calculate the time until the next token will be generated based on.
     * @return Remaining time until the next token generated.
     */
    public long timeUntilNextToken(final long currTime) {
        // If more than one interval has passed, a full interval is reported instead of a zero or
        // negative wait. For example, 500 ms into an 833 ms interval returns 333.
        if((currTime - lastExecutionTime) > tokenIntervalMillis) {
            return tokenIntervalMillis;
        }

        return tokenIntervalMillis - (currTime - lastExecutionTime);
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        }

        if(!(o instanceof TokenBucket)) {
            return false;
        }

        TokenBucket that = (TokenBucket) o;

        // lastExecutionTime is left out of equals and hashCode, so buckets that differ only in
        // refill timing compare equal.
        return this.bucket == that.bucket &&
            this.tokenIntervalMillis == that.tokenIntervalMillis &&
            DoubleCompare.compare(this.tokenRate, that.tokenRate) &&
            this.maxBurst == that.maxBurst &&
            this.maxRequest == that.maxRequest &&
            this.unitTimeInMins == that.unitTimeInMins &&
            this.compliance == that.compliance;
    }

    @Keep2
    public boolean isFull() {
        return bucket == maxBurst;
    }

    /**
     * Returns true when the specified policy matches the configuration of the locked {@link TokenBucket}
     *
     * @param policy The {@link ThrottlePolicy} to test
     * @return True if the policy matches the parameters of the {@link TokenBucket}
     */
    public boolean matchesPolicy( @NonNullParam ThrottlePolicy policy) {
        // Uses the same compliance-scaled calculations as the constructor, so this matches the
        // values a new bucket for this policy would hold.
        return this.compliance == policy.getCompliance() &&
            this.maxBurst == calculateMaxBurst(policy) &&
            this.maxRequest == calculateMaxRequest(policy) &&
            this.unitTimeInMins == policy.getInterval();
    }

    /**
     * Checks if the bucket has tokens it can give out.
     * @return True if there is at least one token in the bucket, false if the bucket is empty.
     */
    public boolean hasTokens() {
        return this.bucket > 0;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(this.bucket, this.tokenRate, this.tokenIntervalMillis, this.maxBurst, this
            .maxRequest, this.unitTimeInMins, this.compliance);
    }

    public final void validatePolicy(@NonNullParam ThrottlePolicy policy) {
        // Compliance 100 is accepted and 0 is rejected. A burst equal to maxRequest passes, which
        // gives a refill rate of 0.
        if(policy.getInterval() <= 0) {
            throw new IllegalArgumentException("Invalid throttle policy, limit window must be greater than zero!");
        }

        if(policy.getMaxRequest() <= 0) {
            throw new IllegalArgumentException("Invalid throttle policy, max request must be greater than zero!");
        }

        if(policy.getMaxBurst() > policy.getMaxRequest()) {
            throw new IllegalArgumentException("Invalid throttle policy, burst amount cannot exceed maximum allowed request!");
        }

        if (policy.getCompliance() <= 0 || policy.getCompliance() > 100) {
            throw new IllegalArgumentException("Invalid throttle policy, compliance have to be between 1 and 100!");
        }
    }

    @Override
    public String toString() {
        return ToStringFormatter.of("TokenBucket")
                .addInt("Compliance", compliance)
                .addInt("MaxBurst", maxBurst)
                .addInt("MaxRequest", maxRequest)
                .addInt("UnitTimeInMins", unitTimeInMins)
                .addInt("Bucket", bucket)
                .addDouble("TokenGenerationPerMillis", tokenRate)
                .addLong("TokenGenerationTimeMillis", tokenIntervalMillis)
                .toString();
    }
}
