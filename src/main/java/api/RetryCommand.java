package api;

/**
 * A command that is retried after an error; it counts its retries per error type
 * (the retry error handler's view of a command).
 */
public interface RetryCommand {

    HttpErrorHandler getHttpErrorHandler();

    int getRetryCount(int errorType);

    void incrementRetryCount(int errorType);
}
