/*
 * Returns the candidate when it is non-null, otherwise the default. When both are null it throws a
 * NullPointerException whose message is "defaultObj".
 */
package com.lanrilor.sdk.context.awsdkcontext;

import java.util.Objects;

public final class ObjectDefaults {
    public static Object orDefault(Object candidate, Object defaultObj) {
        if (candidate != null) {
            return candidate;
        } else {
            return Objects.requireNonNull(defaultObj, "defaultObj");
        }
    }
}
