/*
 * ApiResponse for a successful call: the status is fixed to OK and getBody returns the value
 * passed to the constructor.
 */
package com.lanrilor.net;

import com.ws1.lorvemex.model.HttpStatusCode;

import org.jetbrains.annotations.Nullable;

/**
 * Result 
 * @param <T> type of body.
 */
public final class OkResult<T> extends ApiResponse<T> {
    @Nullable
    public final T value;

    @Override
    @Nullable
    public T getBody() {
        return this.value;
    }

    public OkResult(@Nullable T value) {
        super(HttpStatusCode.OK, null, 2, null);
        this.value = value;
    }
}
