package app.archive;

import java.lang.reflect.Array;

import annotation2.NonNull2;

/**
 * General array utilities.
 */
public class ArrayUtils {

    /**
     * Concatenates the two arrays into a new one.
     *
     * @param array1 an array to concatenate. Its type will be used as a resulting array's type.
     * @param array2 another array to concatenate.
     * @return the concatenated array of the same type.
     */
    public static <T> T[] concat(T[] array1, T[] array2) {
        int length = array1.length + array2.length;
        // The result takes array1's runtime component type, so arraycopy throws
        // ArrayStoreException for array2 elements that aren't assignable to it.
        Class<?> componentType = array1.getClass().getComponentType();
        T[] result = (T[]) ArrayUtils.newArray(componentType, length);
        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }


    /**
     * Create a new array with the desired component type and size.
     *
     * @param clazz component type
     * @param size  array size
     * @return new array with the requested component type and size
     */
    @NonNull2
    public static <T> T[] newArray(@NonNull2 Class<T> clazz, int size) {
        // A negative size throws NegativeArraySizeException.
        @SuppressWarnings("unchecked")
        final T[] array = (T[]) Array.newInstance(clazz, size);
        return array;
    }

}
