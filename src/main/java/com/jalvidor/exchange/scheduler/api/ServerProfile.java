package com.jalvidor.exchange.scheduler.api;

import android.support.annotation.Nullable;

/**
 * A {@link ServerProfile} specifies the rules for scheduling
 * execution of {@link Command} instances to an Exchange server:
 * the maximum number of concurrent connections, the dependencies
 * between commands and the throttle policies that apply.
 *
 * @see DependencyCmdExecutable
 * @see ThrottlePolicy
 */
public interface ServerProfile extends DependencyCmdExecutable {

    /**
     * Gets the maximum number of concurrent connections allowed to the server.
     *
     * @return the maximum allowed number of connections.
     */
    int getMaxConnections();

    /**
     * A null policy means this profile sets no such limit; when profiles are merged, the other
     * side's policy is used unchanged.
     */
    @Nullable
    ThrottlePolicy getCommandFrequencyPolicy();

    @Nullable
    ThrottlePolicy getSyncCommandsPolicy();

    @Nullable
    ThrottlePolicy getRecentCommandsPolicy();
}
