/*
 * Builds limiters whose token counts are stored per account, spends tokens with named commands,
 * and reads the count from the bucket field. Commands the policy lists as not to be delayed cost
 * nothing. persist writes the count, and a new limiter for that account reads it back unless the
 * given policy differs.
 */
package com.jalvidor.exchange.scheduler.throttling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvidor.exchange.scheduler.api.Command;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each account's command tokens: spent by delayable commands and kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class TokenBucketLimiterTest {

    /** A burst of 5, then one token an hour, so no token comes back while the test runs. */
    private static final SchedulerThrottlePolicy POLICY =
            new SchedulerThrottlePolicy(5, 60, 6, 100, Collections.singletonList("Ping"));

    private final Context context = RuntimeEnvironment.getApplication();

    private static Command command(String name) {
        return (Command) Proxy.newProxyInstance(Command.class.getClassLoader(), new Class<?>[] {Command.class},
                (proxy, method, args) -> "getName".equals(method.getName()) ? name : null);
    }

    /**
     * Storage is keyed by the account id, so accounts 1 and 2 never share a count.
     */
    private TokenBucketLimiter limiter(long accountId, SchedulerThrottlePolicy policy) {
        return new TokenBucketLimiter(new TokenBucketStorage(context, accountId), policy);
    }

    @Test
    public void delayableCommandsSpendTokensAndExemptOnesDoNot() {
        TokenBucketLimiter limiter = limiter(1, POLICY);
        assertTrue(limiter.acquire(command("Sync")).blockingFirst());
        assertTrue(limiter.acquire(command("SendMail")).blockingFirst());
        assertTrue(limiter.acquire(command("Ping")).blockingFirst());
        // The burst of 5 minus the two delayable commands leaves 3; Ping is in the exempt list.
        assertEquals(3, limiter.bucket.bucket);
    }

    @Test
    public void theRemainingTokensOfAnAccountSurviveARestartUnlessThePolicyChanged() {
        TokenBucketLimiter first = limiter(1, POLICY);
        // The results go unread, so the count below relies on acquire taking the token when it is
        // called.
        first.acquire(command("Sync"));
        first.acquire(command("Sync"));
        first.persist();

        assertEquals(3, limiter(1, POLICY).bucket.bucket);
        // Account 2 has nothing stored and starts full at 5.
        assertEquals(5, limiter(2, POLICY).bucket.bucket);
        SchedulerThrottlePolicy changed = new SchedulerThrottlePolicy(4, 60, 6, 100, null);
        // The burst of 4 differs from the stored policy, so the stored 3 is dropped and the bucket
        // starts full at 4.
        assertEquals(4, limiter(1, changed).bucket.bucket);
    }
}
