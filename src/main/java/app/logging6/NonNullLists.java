/*
 * Copies an array into a new list, rejecting any null element with NullPointerException, and
 * returns an unmodifiable view of that copy, so later changes to the array do not show.
 */
package app.logging6;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class NonNullLists {
    public static List unmodifiableNonNullList(Object[] items) {
        ArrayList list = new ArrayList(items.length);
        for (Object item : items) {
            Objects.requireNonNull(item);
            list.add(item);
        }
        return Collections.unmodifiableList(list);
    }
}
