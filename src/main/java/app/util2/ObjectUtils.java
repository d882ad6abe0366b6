/*
 * Null-tolerant helpers: equalsNullSafe treats two nulls as equal, and hashAll delegates to
 * Arrays.hashCode over its arguments.
 */
package app.util2;

import annotation2.Nullable;

import java.util.Arrays;

public class ObjectUtils {
    public static boolean equalsNullSafe(@Nullable Object a, @Nullable Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashAll(@Nullable Object ... objects) {
        return Arrays.hashCode(objects);
    }
}
