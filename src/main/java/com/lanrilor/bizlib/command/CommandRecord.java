package com.lanrilor.bizlib.command;

import serialization.ConfigKey;

/**
 * Class file that captures the command, command target and response associated with each command
 */

public class CommandRecord {
    @ConfigKey("command_type")
    public CommandType type;
    @ConfigKey("command_response")
    public String response;
    @ConfigKey("command_target")
    public int target;
    @ConfigKey("command_priority")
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

    public void initialize() {
        ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommandRecord other = (CommandRecord) o;

        if (type != other.type) return false;
        return response.equals(other.response);

    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + response.hashCode();
        return result;
    }
}
