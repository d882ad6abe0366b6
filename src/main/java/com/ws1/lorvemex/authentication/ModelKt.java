/*
 * Defines the Authentication request header name as a shared constant.
 */
package com.ws1.lorvemex.authentication;

import annotations.NonNull;

public final class ModelKt {
    @NonNull
    public static final String HEADER_AUTHENTICATION = "Authentication";
}
