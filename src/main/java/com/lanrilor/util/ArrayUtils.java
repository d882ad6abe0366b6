/*
 * Array helpers that tolerate null. Length and emptiness checks treat null as length 0. concat and
 * copyArray return shallow copies typed like the first non-null input, and the shared empty
 * constants spare new zero-length arrays.
 */
package com.lanrilor.util;

import java.lang.reflect.Array;

public final class ArrayUtils {

    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final Integer[] EMPTY_INTEGERS = new Integer[0];

    public static final String[] EMPTY_STRINGS = new String[0];

    private ArrayUtils() {
    }

    public static int getLength(final Object array) {
        // Array.getLength accepts any array type, primitive ones included, and throws
        // IllegalArgumentException for an object that is not an array.
        return array == null ? 0 : Array.getLength(array);
    }

    public static <T> T[] concat(final T[] array1, final T... array2) {
        T[] newArray;

        if (array1 == null) {
            newArray = copyArray(array2);
        } else if (array2 == null) {
            newArray = copyArray(array1);
        } else {
            final Class<?> type1 = array1.getClass().getComponentType();
            // The result takes array1's component type, so concat(new Integer[]{1}, 2) gives an
            // Integer[] of length 2.
            newArray = (T[]) Array.newInstance(type1, array1.length + array2.length);
            System.arraycopy(array1, 0, newArray, 0, array1.length);

            try {
                System.arraycopy(array2, 0, newArray, array1.length, array2.length);
            } catch (ArrayStoreException ex) {
                // When unrelated component types clash, e.g. String[] then Integer[], the store
                // failure becomes an IllegalArgumentException naming both; otherwise the original
                // exception is rethrown.
                final Class<?> type2 = array2.getClass().getComponentType();

                if (!type1.isAssignableFrom(type2)) {
                    throw new IllegalArgumentException("Cannot store " + type2.getName() + " in an array of " + type1.getName(), ex);
                }

                throw ex;
            }
        }

        return newArray;
    }

    public static <T> T[] copyArray(T[] original) {
        return (original == null) ? null : original.clone();
    }

    public static boolean isEmptyBytes(final byte[] array) {
        return (getLength(array)) == 0;
    }

    public static boolean isEmptyInts(final int[] array) {
        return (getLength(array)) == 0;
    }

    public static boolean isEmptyArray(final Object[] array) {
        return (getLength(array)) == 0;
    }

    public static Integer[] toIntegerArray(int[] ints) {
        Integer[] integers;

        if (ints == null) {
            integers = null;
        } else if (ints.length == 0) {
            // Empty input returns the shared EMPTY_INTEGERS, so callers must not expect a distinct
            // array each time.
            integers = ArrayUtils.EMPTY_INTEGERS;
        } else {
            integers = new Integer[ints.length];

            for (int i = 0; i < ints.length; i++) {
                integers[i] = ints[i];
            }
        }

        return integers;
    }
}
