/*
 * Adds Office365 throttling on top of the default profile: the command frequency, sync command and
 * recent command policies each come from ThrottlePolicyFactory.createPolicy, while the connection
 * limit and canExecute are inherited unchanged.
 */
package com.jalvidor.exchange.scheduler.profiles;

import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;
import com.jalvidor.exchange.scheduler.throttling.ThrottlePolicyFactory;

/**
 * Server profile for commands with Microsoft Office365.
 */
class ServerProfileOffice365 extends ServerProfileDefault {

    /**
     * Intervals are in minutes per ThrottlePolicy, so command frequency allows 400 requests per
     * 10-minute window, sync commands 60 and recent commands 30 over the same window.
     */
    private static final int COMMAND_FREQUENCY_INTERVAL = 10;
    private static final int COMMAND_FREQUENCY_MAX_REQUEST = 400;

    private static final int SYNC_COMMANDS_INTERVAL = 10;
    private static final int SYNC_COMMANDS_MAX_REQUEST = 60;

    private static final int RECENT_COMMANDS_INTERVAL = 10;
    private static final int RECENT_COMMANDS_MAX_REQUEST = 30;

    @Override
    public ThrottlePolicy getCommandFrequencyPolicy() {
        // A new policy object is built on every call.
        return ThrottlePolicyFactory.createPolicy(
            ThrottlePolicy.COMMAND_FREQUENCY,
            COMMAND_FREQUENCY_MAX_REQUEST,
            COMMAND_FREQUENCY_INTERVAL);
    }

    @Override
    public ThrottlePolicy getSyncCommandsPolicy() {
        return ThrottlePolicyFactory.createPolicy(
            ThrottlePolicy.SYNC_COMMANDS,
            SYNC_COMMANDS_MAX_REQUEST,
            SYNC_COMMANDS_INTERVAL);
    }

    @Override
    public ThrottlePolicy getRecentCommandsPolicy() {
        return ThrottlePolicyFactory.createPolicy(
            ThrottlePolicy.RECENT_COMMANDS,
            RECENT_COMMANDS_MAX_REQUEST,
            RECENT_COMMANDS_INTERVAL);
    }
}
