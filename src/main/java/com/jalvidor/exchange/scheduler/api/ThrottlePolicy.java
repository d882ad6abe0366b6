package com.jalvidor.exchange.scheduler.api;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The {@link ThrottlePolicy} interface allows server profiles to specify
 * policies for scheduling server requests based on command frequency,
 * number of commands executed over a time window, or sync commands.
 */
public interface ThrottlePolicy {

    /**
     * Specifies the available throttle policy types.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({COMMAND_FREQUENCY, SYNC_COMMANDS, RECENT_COMMANDS})
    @interface Type {}

    /**
     * Limits the number of commands a client can issue over
     * a specified time window.
     */
    String COMMAND_FREQUENCY = "CommandFrequency";

    /**
     * Limits the number of sync commands.
     */
    String SYNC_COMMANDS = "SyncCommands";

    /**
     * Limits commands based on the recently executed commands.
     */
    String RECENT_COMMANDS = "RecentCommands";

    /**
     * Gets the maximum number of requests allowed for a given time period.
     *
     * @return the maximum number of requests allowed over the interval.
     */
    int getMaxRequest();

    /**
     * Gets the time window of the policy, in minutes.
     *
     * @return the interval of the policy.
     */
    int getInterval();

    /**
     * Gets the allowed burst of commands before throttling kicks in.
     *
     * @return the burst amount of commands.
     */
    int getMaxBurst();

    /**
     * The compliance percentage of the policy.
     *
     * @return the compliance factor.
     */
    int getCompliance();

    /**
     * Specifies whether the given command can be delayed by the policy.
     * Those that cannot will not wait even if the policy mandates that commands
     * must be delayed.
     *
     * @param command the command to check.
     * @return <code>true</code> if the command can be delayed;
     *         <code>false</code> otherwise.
     */
    boolean canDelay(Command command);

    /**
     * The same check by the command's name (type), for commands of the scheduler that are no {@link Command}.
     */
    boolean canDelay(String commandName);
}
