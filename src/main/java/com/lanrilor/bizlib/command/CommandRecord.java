/*
 * Holds one command's type, target and raw response text. The Gson names set the JSON keys that
 * SdkCommandProcessor uses when it stores pending commands, and equality covers only type and
 * response.
 */
package com.lanrilor.bizlib.command;

import com.google.gson.annotations.SerializedName;

/**
 * Class file that captures the command, command target and response associated with each command
 */

public class CommandRecord {
    @SerializedName("command_type")
    public CommandType type;
    @SerializedName("command_response")
    public String response;
    @SerializedName("command_target")
    public int target;
    @SerializedName("command_priority")
    private CommandPriority priority = CommandPriority.LOW;

    public CommandRecord(CommandType commandType, int targetEventId, String responseMessage) {
        type = commandType;
        response = responseMessage;
        target = targetEventId;
        initialize();
    }

    public CommandPriority getPriority() {
        return priority;
    }

    public void setPriority(CommandPriority priority) {
        this.priority = priority;
    }

    /**
     * Called as the last constructor step, and it does nothing here.
     */
    public void initialize() {
        ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommandRecord other = (CommandRecord) o;

        // Target and priority are ignored, so two records with the same type and response are
        // equal; SdkCommandProcessor's contains and remove rely on this.
        if (type != other.type) return false;
        return response.equals(other.response);

    }

    @Override
    public int hashCode() {
        // The hash is built from the same two fields as equals, which keeps the two methods
        // consistent.
        int result = type.hashCode();
        result = 31 * result + response.hashCode();
        return result;
    }
}
