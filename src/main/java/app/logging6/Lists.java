/*
 * Wraps three values into an unmodifiable list; a null value throws NullPointerException.
 */
package app.logging6;

import java.util.List;

public final class Lists {
    public static List listOf(Object first, Object second, Object third) {
        return NonNullLists.unmodifiableNonNullList(new Object[]{first, second, third});
    }
}
