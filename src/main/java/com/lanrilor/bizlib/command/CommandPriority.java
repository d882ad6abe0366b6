package com.lanrilor.bizlib.command;

/**
 * Priority of a console command. The command queues sort by it (natural order of the constants);
 * every command starts at LOW.
 */
public enum CommandPriority {
    LOW
}
