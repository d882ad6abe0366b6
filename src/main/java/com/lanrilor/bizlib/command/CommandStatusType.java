package com.lanrilor.bizlib.command;

/**
 * An enumeration of status types to pass to the command processor endpoint of
 * the server.
 */
public enum CommandStatusType {
    /**
     * code, not ordinal, is the number CommandMessage writes into the status tag.
     */
    UNKNOWN(0),
    SUCCESS(1),
    FAILURE(2),
    IDLE(3);

    public final int code;

    CommandStatusType(int code)
    {
        this.code = code;
    }

    public static CommandStatusType[] allValues()
    {
        return new CommandStatusType[]{UNKNOWN, SUCCESS, FAILURE, IDLE};
    }
}
