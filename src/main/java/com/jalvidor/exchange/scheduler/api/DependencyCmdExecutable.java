package com.jalvidor.exchange.scheduler.api;

import java.util.List;

/**
 * The {@link DependencyCmdExecutable} interface is responsible for resolving the dependency
 * between commands. It is used by {@link ServerProfile} implementations to control the order
 * in which {@link Command} instances are executed.
 */
public interface DependencyCmdExecutable {

    /**
     * Returns whether the given command may be executed based on
     * other commands which may already be executing or are pending
     * execution.
     *
     * @param command the command to execute.
     * @param commandQueue the list of all executing and pending commands.
     * @return <code>true</code> if the command may be executed immediately;
     *         <code>false</code> otherwise.
     */
    boolean canExecute(Command command, List<Command> commandQueue);
}
