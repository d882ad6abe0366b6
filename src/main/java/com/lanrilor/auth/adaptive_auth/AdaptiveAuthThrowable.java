package com.lanrilor.auth.adaptive_auth;

/**
 * Throwable for reporting purpose in case of AdaptiveAuth Errors.
 */
public class AdaptiveAuthThrowable extends Exception
{
    /**
     * The presenter sets this to 5000 through 5003 to tell failure kinds apart.
     */
    private int errorCode;

    public AdaptiveAuthThrowable(String message, int errCode)
    {
        super(message);
        errorCode = errCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
