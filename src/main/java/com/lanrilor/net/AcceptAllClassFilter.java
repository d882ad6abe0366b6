package com.lanrilor.net;

import annotations.NonNull2;

/**
 * Implementation of {@link ClassFilter} that accepts every class.
 */
public final class AcceptAllClassFilter implements ClassFilter {
    @Override
    public boolean accepts(@NonNull2 Class<?> clazz) {
        // No class is ever rejected, whatever is passed in.
        return true;
    }
}
