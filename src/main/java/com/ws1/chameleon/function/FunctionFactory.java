/*
 * Creates a new Function bound to a non-null context object.
 */
package com.ws1.chameleon.function;

import annotations.NonNull2;

public interface FunctionFactory {

    @NonNull2
    Function create(@NonNull2 Object context);
}
