/*
 * ApiResponse with the status fixed to TooManyRequests that carries an optional retry-after delay
 * in seconds, which may be null, exposed through getRetryAfterSeconds.
 */
package com.lanrilor.net;

import com.ws1.lorvemex.model.HttpStatusCode;

import org.jetbrains.annotations.Nullable;

/**
 * Result representing a failure indicating too many requests.
 */
public final class TooManyRequestsResult<T> extends ApiResponse<T> {
    @Nullable
    public final Integer retryAfterSeconds;

    @Nullable
    public final Integer getRetryAfterSeconds() {
        return this.retryAfterSeconds;
    }

    public TooManyRequestsResult(@Nullable final Integer retryAfterSeconds) {
        super(HttpStatusCode.TooManyRequests, null, 2, null);
        this.retryAfterSeconds = retryAfterSeconds;
    }
}
