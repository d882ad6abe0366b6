/*
 * ApiResponse with the status fixed to ServiceUnavailable that keeps an optional value and returns
 * it from getBody.
 */
package com.lanrilor.net;

import com.ws1.lorvemex.model.HttpStatusCode;

import org.jetbrains.annotations.Nullable;

/**
 * Result representing a failure indicating the service is unavailable.
 */
public final class ServiceUnavailableResult<T> extends ApiResponse<T> {
    @Nullable
    public final T value;

    @Override
    @Nullable
    public T getBody() {
        return this.value;
    }

    public ServiceUnavailableResult(@Nullable T value) {
        super(HttpStatusCode.ServiceUnavailable, null, 2, null);
        this.value = value;
    }
}
