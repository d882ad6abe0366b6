/*
 * Bundles the dispatcher, processor, requestor id and command factory a caller supplies;
 * SdkCommandProcessor reads the dispatcher, factory and requestor id from it.
 */
package com.lanrilor.bizlib.command;

import annotation.NonNull;

import app.command.CommandDispatcher;

/**
 * Interface that holds dependencies for the {@link com.lanrilor.bizlib.command.CommandProcessor}
 */
public interface CommandDependencies {
    @NonNull CommandDispatcher getCommandHandler();

    @NonNull CommandProcessor getCommandProcessor();

    @NonNull String getRequestorId();

    @NonNull CommandFactory getCommandFactory();
}
