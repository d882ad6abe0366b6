/*
 * Holds three throttle policies that Gson binds from the SYNC_LIMIT_ keys and exposes them through
 * the ServerProfile interface. Each interface getter delegates to a twin ending in 2 that returns
 * the concrete SchedulerThrottlePolicy, so code needing that type gets it without a cast.
 * getMaxConnections and canExecute throw UnsupportedOperationException for every call. The copy
 * constructor, equals, hashCode and toString cover all three policies.
 */
package com.jalvidor.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.utils.Objects;
import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.ServerProfile;
import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;
import com.jalvidor.exchange.scheduler.throttling.SchedulerThrottlePolicy;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An immutable instance of sync engine throttle settings.
 */
public class ImmutableBoxerSyncEngineSettings implements ServerProfile {

    /**
     * Null when the key is absent, and both getters for this policy pass that null through. The
     * other two policy fields behave the same way.
     */
    @SerializedName(value = "SYNC_LIMIT_COMMAND_FREQUENCY")
    @Nullable
    private SchedulerThrottlePolicy commandFrequencyPolicy;

    @SerializedName(value = "SYNC_LIMIT_SYNC_COMMANDS")
    @Nullable
    private SchedulerThrottlePolicy syncCommandsPolicy;

    @SerializedName(value = "SYNC_LIMIT_RECENT_COMMANDS")
    @Nullable
    private SchedulerThrottlePolicy recentCommandsPolicy;

    /**
     * A package-private no-arg constructor. The three policy fields start null until Gson or a
     * setter fills them.
     */
    ImmutableBoxerSyncEngineSettings() {
    }

    /**
     * Immutable copy constructor.
     * @param other the settings to copy.
     */
    ImmutableBoxerSyncEngineSettings(@NonNull ImmutableBoxerSyncEngineSettings other) {
        // Shares the policy objects with other instead of copying them, so both instances refer to
        // the same three SchedulerThrottlePolicy objects and any state those objects hold.
        commandFrequencyPolicy = other.commandFrequencyPolicy;
        syncCommandsPolicy = other.syncCommandsPolicy;
        recentCommandsPolicy = other.recentCommandsPolicy;
    }

    /**
     * Throws on every call, so a ServerProfile backed by this class cannot report a connection
     * count.
     */
    @Override
    public int getMaxConnections() { throw new UnsupportedOperationException("Not supported by the console!"); }

    @Override
    @Nullable
    public ThrottlePolicy getCommandFrequencyPolicy() {
        // Widens the SchedulerThrottlePolicy to ThrottlePolicy, which is null when unset.
        // getSyncCommandsPolicy and getRecentCommandsPolicy below work the same way.
        return getCommandFrequencyPolicy2();
    }

    @Nullable
    public SchedulerThrottlePolicy getCommandFrequencyPolicy2() {
        return commandFrequencyPolicy;
    }

    @Override
    @Nullable
    public ThrottlePolicy getSyncCommandsPolicy() {
        return getSyncCommandsPolicy2();
    }

    @Nullable
    public SchedulerThrottlePolicy getSyncCommandsPolicy2() {
        return syncCommandsPolicy;
    }

    @Override
    @Nullable
    public ThrottlePolicy getRecentCommandsPolicy() {
        return getRecentCommandsPolicy2();
    }

    @Nullable
    public SchedulerThrottlePolicy getRecentCommandsPolicy2() {
        return recentCommandsPolicy;
    }

    /**
     * Throws for any command and list, so code deciding whether a command may run cannot ask this
     * object. Only the policies can be read from it.
     */
    @Override
    public boolean canExecute(Command command, List<Command> recentCommands) {
        throw new UnsupportedOperationException("Not supported by the console!");
    }

    void setCommandFrequencyPolicy(@Nullable SchedulerThrottlePolicy commandFrequencyPolicy) {
        this.commandFrequencyPolicy = commandFrequencyPolicy;
    }

    void setRecentCommandsPolicy(@Nullable SchedulerThrottlePolicy recentCommandsPolicy) {
        this.recentCommandsPolicy = recentCommandsPolicy;
    }

    void setSyncCommandsPolicy(@Nullable SchedulerThrottlePolicy syncCommandsPolicy) {
        this.syncCommandsPolicy = syncCommandsPolicy;
    }

    @Override
    public String toString() {
        // Each policy is written through its own toString, and an unset policy appears as the text
        // null.
        return new StringBuilder("--------------------------------------------------------------\n")
                .append("\tTHROTTLE SETTINGS\n")
                .append("--------------------------------------------------------------\n")
                .append("POLICY_CMD_FREQUENCY = ").append(commandFrequencyPolicy)
                .append("\nPOLICY_SYNC_CMDS = ").append(syncCommandsPolicy)
                .append("\nPOLICY_RECENT_CMDS = ").append(recentCommandsPolicy).
                        toString();
    }

    @Override
    public boolean equals(final Object obj) {
        // Checks identity, then instanceof, which also rejects null. The class is not final, so
        // the instanceof test also accepts subclasses.
        if (obj == this) {
            return true;
        } else if (obj instanceof ImmutableBoxerSyncEngineSettings) {
            final ImmutableBoxerSyncEngineSettings that = (ImmutableBoxerSyncEngineSettings) obj;
            return Objects.equal(this.commandFrequencyPolicy, that.commandFrequencyPolicy) &&
                    Objects.equal(this.syncCommandsPolicy, that.syncCommandsPolicy) &&
                    Objects.equal(this.recentCommandsPolicy, that.recentCommandsPolicy);

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same three policies that equals compares, so equal settings give equal hash
        // codes.
        return Objects.hash(commandFrequencyPolicy, syncCommandsPolicy, recentCommandsPolicy);
    }
}
