package app.command;

import eas.cmd.error.CommandResult;

/**
 * A command run against an account's server: it carries its type, priority and error handler,
 * counts its attempts by key, and can be paused.
 */
public interface ExecutableCommand {
    String getType();

    /** Whether a failure of this command is kept from the user. */
    boolean isSilent();

    int getPriority();

    void setPriority(int priority);

    ErrorHandler getErrorHandler();

    CommandResult<?> execute();

    void incrementCount(int key);

    int getCount(int key);

    /** Releases what the command held once it is done. */
    void onCleanup();

    boolean isPaused();

    void setPaused(boolean paused);
}
