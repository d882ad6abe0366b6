package api;

import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.scheduler.api.HandleErrorFailedException;
import com.jalvidor.exchange.scheduler.api.MaxAttemptsReachedException;

/**
 * The error handler of a command scheduler (the retry error handler of eas/cmd/error is one): decides
 * whether a command whose response is an error is scheduled again.
 */
public interface ErrorHandler {

    /** The type of the fatal error the handler is in, or -1 when there is none. */
    int getLastErrorType();

    void resetErrorCounts();

    /** True when the error was handled and the command is to be scheduled again. */
    boolean handleError(EasResponse resp, RetryCommand cmd)
            throws MaxAttemptsReachedException, HandleErrorFailedException;
}
