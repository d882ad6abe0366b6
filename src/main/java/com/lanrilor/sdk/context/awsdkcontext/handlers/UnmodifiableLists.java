/*
 * Copies the array into a new list, rejecting any null element with a NullPointerException, and
 * returns a read-only view of that copy; an empty array gives an empty list.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnmodifiableLists {
    public static List listOf(Object[] elements) {
        int n = elements.length;
        ArrayList list = new ArrayList(n);
        for (Object element : elements) {
            Objects.requireNonNull(element);
            list.add(element);
        }
        return Collections.unmodifiableList(list);
    }
}
