package com.lanrilor.bizlib.command.chain;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

/**
 * Carries out one command that the console sent: its type and the command's response payload as
 * the console delivered it (command_response).
 */
public interface CommandProcessor
{
    /**
     * @return how the command went: the status reported to the console's command endpoint
     *         (CommandSendThread counts FAILURE as a failed command)
     */
    CommandStatusType processCommand(CommandType type, String response);
}
