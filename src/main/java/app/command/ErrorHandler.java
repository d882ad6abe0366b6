package app.command;

/** Handles the errors of an {@link ExecutableCommand}. */
public interface ErrorHandler {
}
