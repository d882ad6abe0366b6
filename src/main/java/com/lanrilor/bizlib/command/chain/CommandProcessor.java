package com.lanrilor.bizlib.command.chain;

import com.lanrilor.bizlib.command.CommandType;

/**
 * Carries out one command that the console sent: its type and the command's response payload as
 * the console delivered it (command_response).
 */
public interface CommandProcessor
{
    void processCommand(CommandType type, String response);
}
