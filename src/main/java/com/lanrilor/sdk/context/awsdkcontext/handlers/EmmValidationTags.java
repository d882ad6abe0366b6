/*
 * Holds one constant tag string, named for EMM validation.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import annotations.NonNull2;

public final class EmmValidationTags {
    @NonNull2
    public static final String emmValidationTag = "EMMValidationHandlr";
}
