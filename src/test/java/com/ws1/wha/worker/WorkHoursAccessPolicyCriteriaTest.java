/*
 * Checks which action set checkWorkAccessProfile returns. Among policies whose category's window
 * holds the current moment, the highest priority number wins. No match, or a tie that disagrees,
 * gives the defaults, and a disabled profile allows app access.
 */
package com.ws1.wha.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ws1.wha.model.Configuration;
import com.ws1.wha.model.TimeSchedule;
import com.ws1.wha.model.TimeScheduleMetadata;
import com.ws1.wha.model.TimeWindow;
import com.ws1.wha.model.TimeZone;
import com.ws1.wha.model.WorkAccessProfileConfigurationPolicy;
import com.ws1.wha.model.WorkHourAccessAction;
import com.ws1.wha.model.WorkHourAccessActionSet;
import com.ws1.wha.model.WorkHourAccessProfile;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/** Work-hours access: the actions of the highest-priority policy whose time window holds the present moment. */
public class WorkHoursAccessPolicyCriteriaTest {
    /**
     * Three distinct sets, compared by identity, so each result shows which one was returned.
     */
    private static final WorkHourAccessActionSet DEFAULTS = new WorkHourAccessActionSet(WorkHourAccessAction.UNKNOWN);
    private static final WorkHourAccessActionSet ALLOW = new WorkHourAccessActionSet(WorkHourAccessAction.ALLOW);
    private static final WorkHourAccessActionSet BLOCK = new WorkHourAccessActionSet(WorkHourAccessAction.BLOCK);
    /**
     * Policies are matched to windows by category: work and on-call hold the present moment, night
     * does not.
     */
    private static final List<TimeWindow> WINDOWS =
            Arrays.asList(window("work", true), window("night", false), window("on-call", true));

    /** A UTC window, 2000 to 2099, from an hour ago for three hours, or from two hours ahead for one. */
    private static TimeWindow window(String category, boolean holdsNow) {
        Calendar start = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        // The present moment lies one hour into a three-hour window, or two hours before a
        // one-hour window.
        start.add(Calendar.HOUR_OF_DAY, holdsNow ? -1 : 2);
        // Only the hour and minute are kept, in the HH:mm form the metadata declares.
        String startTime = String.format(Locale.US, "%02d:%02d",
                start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        return new TimeWindow("id-" + category, category, "", TimeZone.UTC, category, Collections.singletonList(
                new TimeSchedule("2000-01-01", "2099-12-31", startTime, null, holdsNow ? "03:00" : "01:00", null)));
    }

    private static WorkHourAccessActionSet check(boolean enabled, WorkAccessProfileConfigurationPolicy... policies) {
        return new WorkHoursAccessPolicyCriteria().checkWorkAccessProfile(new WorkHourAccessProfile(
                new Configuration(enabled, DEFAULTS, WorkHourPolicyType.SCHEDULE,
                        new TimeScheduleMetadata("yyyy-MM-dd", "HH:mm")),
                Arrays.asList(policies), WINDOWS));
    }

    private static WorkAccessProfileConfigurationPolicy policy(String category, WorkHourAccessActionSet actions,
            int priority) {
        return new WorkAccessProfileConfigurationPolicy(category, actions, priority);
    }

    @Test
    public void theHighestPriorityPolicyInItsWindowDecides() {
        // night has the highest priority, but its window is elsewhere, so on-call at 5 beats work
        // at 1.
        assertSame(BLOCK, check(true, policy("work", ALLOW, 1), policy("on-call", BLOCK, 5), policy("night", ALLOW, 9)));
    }

    @Test
    public void noPolicyInItsWindowOrDisagreeingEqualsGiveTheDefaults() {
        assertSame(DEFAULTS, check(true, policy("night", BLOCK, 5)));
        // Two in-window policies of equal priority with different actions resolve to the defaults.
        assertSame(DEFAULTS, check(true, policy("work", ALLOW, 5), policy("on-call", BLOCK, 5)));
        // With the profile disabled, app access is ALLOW even though the only policy in its window
        // would block.
        assertEquals(WorkHourAccessAction.ALLOW, check(false, policy("on-call", BLOCK, 5)).getAppAccess());
    }
}
