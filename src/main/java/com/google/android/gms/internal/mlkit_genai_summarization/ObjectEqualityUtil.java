/*
 * Null-tolerant equality: true for the same reference or two nulls, otherwise
 * first.equals(second).
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class ObjectEqualityUtil extends PanelHandler {
    public static boolean equal(Object first, Object second) {
        if (first == second) {
            return true;
        }
        return first != null && first.equals(second);
    }
}
