/*
 * Fixes an ApiResponse to the Created status and carries an optional body; getBody returns exactly
 * the value passed to the constructor, null included, without any parsing.
 */
package com.lanrilor.net;

import annotations.Nullable;

import com.ws1.lorvemex.model.HttpStatusCode;

/**
 * Convenience implementation of {@link ApiResponse} that represent a <code>HttpStatusCode#Created</code>
 *
 */
public final class CreatedResponse<T> extends ApiResponse<T> {
    @Nullable
    public final T value;

    public CreatedResponse(@Nullable T value) {
        super(HttpStatusCode.Created, null, 2, null);

        this.value = value;
    }

    @Nullable
    @Override
    public T getBody() {
        return value;
    }
}
