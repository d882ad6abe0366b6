/*
 * Error-handler exception that only forwards the server response code to its base class.
 */
package com.jalvidor.exchange.scheduler.api;

public class HandleErrorFailedException extends GenericErrorHandlerException
{
    public HandleErrorFailedException( int serverResponse )
    {
        super(serverResponse);
    }
}
