/*
 * Carries three throttling policies for the command scheduler, read from JSON under the SYNC_LIMIT
 * keys and returned through the ServerProfile getters. It only stores and compares these policies:
 * both scheduling methods of the interface throw UnsupportedOperationException, so this type
 * cannot decide whether a command may run. Any policy may be null, both after the no-argument
 * constructor and when its key is absent from the JSON.
 */
package com.jalvidor.model;

import com.jalvidor.exchange.scheduler.throttling.SchedulerThrottlePolicy;
import com.google.gson.annotations.SerializedName;
import app.prefs.HashUtils;
import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.ServerProfile;
import v.n0_2;
import v.p0_2;

import java.util.List;

public class BaseSettings implements ServerProfile
{
    @SerializedName("SYNC_LIMIT_COMMAND_FREQUENCY")
    @p0_2
    private SchedulerThrottlePolicy commandFrequencyPolicy;
    @SerializedName("SYNC_LIMIT_SYNC_COMMANDS")
    @p0_2
    private SchedulerThrottlePolicy syncCommandsPolicy;
    @SerializedName("SYNC_LIMIT_RECENT_COMMANDS")
    @p0_2
    private SchedulerThrottlePolicy recentCommandsPolicy;

    public BaseSettings()
    {
    }

    /**
     * Copies the three policy references, so the copy shares the same policy objects as other.
     * other must not be null.
     */
    public BaseSettings(@n0_2 final BaseSettings other)
    {
        commandFrequencyPolicy = other.commandFrequencyPolicy;
        syncCommandsPolicy = other.syncCommandsPolicy;
        recentCommandsPolicy = other.recentCommandsPolicy;
    }

    @Override
    public int getMaxConnections()
    {
        // Always throws UnsupportedOperationException. Code holding a ServerProfile
        // must not call this or canExecute() on an instance of this class.
        throw new UnsupportedOperationException("Not supported by the console!");
    }

    /**
     * Throws in the same way as getMaxConnections, whatever command and list are passed in.
     */
    @Override
    public boolean canExecute(Command cmd, List<Command> executingCmdList)
    {
        throw new UnsupportedOperationException("Not supported by the console!");
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof BaseSettings)) {
            return false;
        }

        BaseSettings settings = (BaseSettings) obj;

        // Equal only to another BaseSettings whose three policies match pairwise through
        // HashUtils.equal.
        return HashUtils.equal(commandFrequencyPolicy, settings.commandFrequencyPolicy) &&
                HashUtils.equal(syncCommandsPolicy, settings.syncCommandsPolicy) &&
                HashUtils.equal(recentCommandsPolicy, settings.recentCommandsPolicy);
    }

    @Override
    @p0_2
    public SchedulerThrottlePolicy getCommandFrequencyPolicy()
    {
        return commandFrequencyPolicy;
    }

    @Override
    @p0_2
    public SchedulerThrottlePolicy getRecentCommandsPolicy()
    {
        return recentCommandsPolicy;
    }

    @Override
    @p0_2
    public SchedulerThrottlePolicy getSyncCommandsPolicy()
    {
        return syncCommandsPolicy;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three policies that equals compares.
        return HashUtils.hash(commandFrequencyPolicy, syncCommandsPolicy, recentCommandsPolicy);
    }

    /**
     * Null clears the policy, and getCommandFrequencyPolicy then returns null.
     */
    public void setCommandFrequencyPolicy(@p0_2 final SchedulerThrottlePolicy policyCommandFrequency)
    {
        commandFrequencyPolicy = policyCommandFrequency;
    }

    public void setRecentCommandsPolicy(@p0_2 final SchedulerThrottlePolicy policyRecentCommands)
    {
        recentCommandsPolicy = policyRecentCommands;
    }

    public void setSyncCommandsPolicy(@p0_2 final SchedulerThrottlePolicy policySyncCommands)
    {
        syncCommandsPolicy = policySyncCommands;
    }

    @Override
    public String toString()
    {
        // Each policy is printed through string concatenation, so a null policy shows as null.
        return "--------------------------------------------------------------\n" +
                "\tTHROTTLE SETTINGS\n" +
                "--------------------------------------------------------------\n" +
                "POLICY_CMD_FREQUENCY = " + commandFrequencyPolicy + '\n' +
                "POLICY_SYNC_CMDS = " + syncCommandsPolicy + '\n' +
                "POLICY_RECENT_CMDS = " + recentCommandsPolicy;
    }
}
