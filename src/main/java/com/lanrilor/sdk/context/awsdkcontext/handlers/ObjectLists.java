/*
 * Puts four values into a fixed, unmodifiable list; any null argument throws, because
 * UnmodifiableLists rejects nulls.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import java.util.List;

public final class ObjectLists {
    public static List listOf(Object first, Object second, Object third, Object fourth) {
        return UnmodifiableLists.listOf(new Object[]{first, second, third, fourth});
    }
}
