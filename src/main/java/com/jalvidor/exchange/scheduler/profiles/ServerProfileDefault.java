package com.jalvidor.exchange.scheduler.profiles;

import android.support.annotation.Nullable;

import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.ServerProfile;
import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;

import java.util.List;

/**
 * The {@link ServerProfileDefault} class is the base class
 * for defining a server profile. It allows any command to
 * execute, limits the number of connections and applies
 * no throttle policies.
 */
public class ServerProfileDefault implements ServerProfile {

    /**
     * Used by the Lotus and Office365 profiles too, since neither overrides getMaxConnections.
     */
    private static final int MAX_CONNECTIONS = 4;

    @Override
    public boolean canExecute(Command command, List<Command> commandQueue) {
        // No ordering rules: a command may start whatever else is queued.
        return true;
    }

    @Override
    public int getMaxConnections() {
        return MAX_CONNECTIONS;
    }

    @Nullable
    @Override
    public ThrottlePolicy getCommandFrequencyPolicy() {
        // Null policies mean no throttling from this profile.
        return null;
    }

    @Nullable
    @Override
    public ThrottlePolicy getSyncCommandsPolicy() {
        return null;
    }

    @Nullable
    @Override
    public ThrottlePolicy getRecentCommandsPolicy() {
        return null;
    }
}
