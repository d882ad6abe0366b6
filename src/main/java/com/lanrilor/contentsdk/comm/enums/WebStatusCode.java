package com.lanrilor.contentsdk.comm.enums;

/**
 * HTTP status of a content server response. UNKNOWN stands for every code not listed.
 */
public enum WebStatusCode
{
    OK(200),
    NOT_MODIFIED(304),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    UNKNOWN(-1);

    private final int code;

    WebStatusCode(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * @param code an HTTP status code
     * @return the constant for that code, or UNKNOWN
     */
    public static WebStatusCode fromCode(int code)
    {
        for (WebStatusCode status : values())
        {
            if (status.code == code)
            {
                return status;
            }
        }
        return UNKNOWN;
    }
}
