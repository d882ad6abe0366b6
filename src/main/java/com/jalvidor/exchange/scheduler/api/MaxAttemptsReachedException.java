/*
 * Error-handler exception type that only forwards the server response code to its base class.
 */
package com.jalvidor.exchange.scheduler.api;

public class MaxAttemptsReachedException extends GenericErrorHandlerException
{
    public MaxAttemptsReachedException( int serverResponse )
    {
        super(serverResponse);
    }
}
