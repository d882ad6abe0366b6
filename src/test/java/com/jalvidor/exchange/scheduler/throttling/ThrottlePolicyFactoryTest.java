/*
 * Checks parsePolicy and mergePolicies. parsePolicy turns a throttle type name, plus a request
 * count and an interval given as strings, into a policy whose burst and compliance depend on the
 * type. mergePolicies combines an admin policy with defaults.
 */
package com.jalvidor.exchange.scheduler.throttling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;

import java.util.Collections;

import org.junit.Test;

/** Building the scheduler's throttle policy from the limits an Exchange server reports. */
public class ThrottlePolicyFactoryTest {

    @Test
    public void eachThrottleTypeGetsItsShareOfBurstAndCompliance() {
        // For SyncCommands, 30 requests over 5 give a burst of 7 and 95% compliance; the count and
        // the interval pass through unchanged.
        ThrottlePolicy sync = ThrottlePolicyFactory.parsePolicy("SyncCommands", "30", "5");
        assertEquals(7, sync.getMaxBurst());
        assertEquals(95, sync.getCompliance());
        assertEquals(30, sync.getMaxRequest());
        assertEquals(5, sync.getInterval());

        ThrottlePolicy frequency = ThrottlePolicyFactory.parsePolicy("CommandFrequency", "100", "1");
        // The same 100 requests give a burst of 50 here, but 20 for RecentCommands.
        assertEquals(50, frequency.getMaxBurst());
        assertEquals(90, frequency.getCompliance());

        assertEquals(20, ThrottlePolicyFactory.parsePolicy("RecentCommands", "100", "1").getMaxBurst());
    }

    @Test(expected = IllegalStateException.class)
    public void anUnknownThrottleTypeGivesNoPolicy() {
        // Type names match case-sensitively, so a lower-case first letter is an unknown type.
        ThrottlePolicyFactory.parsePolicy("syncCommands", "30", "5");
    }

    @Test(expected = RuntimeException.class)
    public void nonNumericLimitsAreRejected() {
        ThrottlePolicyFactory.parsePolicy("SyncCommands", "thirty", "5");
    }

    @Test
    public void anAdminPolicyTakesItsLimitsAndTheDefaultsExemptCommands() {
        // The arguments are burst, interval, request count, compliance and the commands that may
        // not be delayed, as the getters below confirm.
        ThrottlePolicy admin = new SchedulerThrottlePolicy(10, 2, 40, 80, null);
        SchedulerThrottlePolicy defaults =
                new SchedulerThrottlePolicy(5, 1, 20, 95, Collections.singletonList("Ping"));

        SchedulerThrottlePolicy merged =
                (SchedulerThrottlePolicy) ThrottlePolicyFactory.mergePolicies(admin, defaults);
        assertEquals(10, merged.getMaxBurst());
        assertEquals(2, merged.getInterval());
        assertEquals(40, merged.getMaxRequest());
        assertEquals(80, merged.getCompliance());
        // The four numbers come from the admin policy and the exempt list from the defaults.
        assertEquals(Collections.singletonList("Ping"), merged.getNotAllowedToDelay());

        // With one side null the other is returned as the same object; with both null, the result
        // is null.
        assertSame(defaults, ThrottlePolicyFactory.mergePolicies(null, defaults));
        assertSame(admin, ThrottlePolicyFactory.mergePolicies(admin, null));
        assertNull(ThrottlePolicyFactory.mergePolicies(null, null));
    }
}
