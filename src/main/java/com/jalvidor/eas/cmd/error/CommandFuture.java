package com.jalvidor.eas.cmd.error;

/**
 * The outcome of a command an operation ran through the scheduler: it wraps the result the command
 * returned (the EasResponse of an EAS command), which the operation runner then parses.
 *
 * @param <T> the type of the command's result
 */
public class CommandFuture<T> {

    private final T result;

    public CommandFuture(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
