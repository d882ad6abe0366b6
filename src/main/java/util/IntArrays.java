package util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Conversions between int arrays and collections of Integer (the device status and reason codes).
 */
public final class IntArrays {

    private IntArrays() {
    }

    /**
     * The values as Integer objects, in the same order; null gives an empty array.
     */
    @NonNull
    public static Integer[] box(@Nullable final int[] values) {
        if (values == null) {
            return new Integer[0];
        }
        final Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }

    /**
     * The set's values in its iteration order.
     */
    @NonNull
    public static int[] fromSet(@NonNull final Set<Integer> values) {
        return fromCollection(values);
    }

    /**
     * The list's values in list order.
     */
    @NonNull
    public static int[] fromList(@NonNull final List<Integer> values) {
        return fromCollection(values);
    }

    /**
     * True for null and for an array without values.
     */
    public static boolean isEmpty(@Nullable final int[] values) {
        return values == null || values.length == 0;
    }

    @NonNull
    private static int[] fromCollection(@NonNull final Collection<Integer> values) {
        final int[] result = new int[values.size()];
        final Iterator<Integer> iterator = values.iterator();
        for (int i = 0; i < result.length; i++) {
            result[i] = iterator.next();
        }
        return result;
    }
}
