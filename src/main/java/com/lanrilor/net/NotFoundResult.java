package com.lanrilor.net;

import com.ws1.lorvemex.model.HttpStatusCode;

/**
 * Result representing a not found error.
 */
public final class NotFoundResult<T> extends ApiResponse<T> {
    /**
     * Status is always HttpStatusCode.NotFound, whatever the type argument.
     */
    public NotFoundResult() {
        super(HttpStatusCode.NotFound, null, 2, null);
    }
}
