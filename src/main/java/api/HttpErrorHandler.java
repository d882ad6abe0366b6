package api;

import android.content.Context;

import com.jalvidor.exchange.EasResponse;

/**
 * The error handler of one command: sorts an error response into an error type and handles it
 * (the Exchange command error handler of eas/cmd/error implements it; the retry handler and the command scheduler call it).
 */
public interface HttpErrorHandler {

    /** The error type of the response, or -1 when it is no error. */
    int errorType(EasResponse resp);

    /** Whether the response is an error this handler can handle. */
    boolean canHandle(EasResponse resp);

    /** Applied once the retries for the error type are used up. */
    void applyErrorAction(Context context, int errorType, long accountId);

    /** Handles the error of the response; false when it could not be handled. */
    boolean handleError(Context context, EasResponse resp, long accountId);
}
