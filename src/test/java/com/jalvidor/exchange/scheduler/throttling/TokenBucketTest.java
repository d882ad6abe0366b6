/*
 * Drives a token bucket with explicit timestamps. It starts full, hands out tokens until hasTokens
 * turns false and reports the wait for the next token. It refills from elapsed time up to full,
 * throws when asked for a token it lacks, and matches only an identical policy. It also rejects a
 * burst above the request count.
 */
package com.jalvidor.exchange.scheduler.throttling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The token bucket that paces Exchange commands to the server's throttling limits. */
@RunWith(RobolectricTestRunner.class)
public class TokenBucketTest {

    /**
     * A fixed epoch value in milliseconds serves as the clock, so every wait comes out exact.
     */
    private static final long T0 = 1_700_000_000_000L;

    /** burst 25, 100 a minute at 95%: 23 at once, then one token every 833 ms. */
    private static TokenBucket fullBucket() {
        return new TokenBucket(new SchedulerThrottlePolicy(25, 1, 100, 95, null));
    }

    @Test
    public void aBurstGoesOutAtOnceThenTokensComeBackAtThePolicyRate() {
        TokenBucket bucket = fullBucket();
        for (int i = 0; i < 23; i++) {
            assertTrue(bucket.hasTokens());
            bucket.consumeToken(T0);
        }
        assertFalse(bucket.hasTokens());
        assertEquals(833, bucket.timeUntilNextToken(T0));

        // hasTokens takes no time, so tokens earned since T0 show up only once refillTokens is
        // given the current time.
        bucket.refillTokens(T0 + 2000);
        assertTrue(bucket.hasTokens());
        bucket.consumeToken(T0 + 2000);
        bucket.consumeToken(T0 + 2000);
        assertFalse(bucket.hasTokens());
        // 1666 ms of the 2000 were used for the two tokens; 334 count toward the next one.
        assertEquals(499, bucket.timeUntilNextToken(T0 + 2000));
    }

    @Test
    public void refillNeverGoesBeyondTheBurst() {
        TokenBucket bucket = fullBucket();
        bucket.consumeToken(T0);
        // An hour would earn far more than the burst, but the count stops at full.
        bucket.refillTokens(T0 + 60L * 60 * 1000);
        assertTrue(bucket.isFull());
    }

    @Test(expected = IllegalStateException.class)
    public void anEmptyBucketRefusesToGiveAToken() {
        // Burst 1 allows one token, and the second consume finds the bucket empty.
        TokenBucket bucket = new TokenBucket(new SchedulerThrottlePolicy(1, 1, 10, 100, null));
        bucket.consumeToken(T0);
        bucket.consumeToken(T0);
    }

    @Test
    public void aStoredBucketIsKeptOnlyWhileThePolicyIsUnchanged() {
        TokenBucket bucket = fullBucket();
        assertTrue(bucket.matchesPolicy(new SchedulerThrottlePolicy(25, 1, 100, 95, null)));
        // Only the interval differs, 5 instead of 1, and that alone breaks the match.
        assertFalse(bucket.matchesPolicy(new SchedulerThrottlePolicy(25, 5, 100, 95, null)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aBurstAboveTheMaximumIsRejected() {
        // A burst of 50 exceeds the 40 requests the policy allows.
        new TokenBucket(new SchedulerThrottlePolicy(50, 1, 40, 95, null));
    }
}
