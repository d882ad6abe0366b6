package app.lifecycle;

/**
 * SparseLongArrays map integers to longs. Unlike a normal array of longs,
 * there can be gaps in the indices. It avoids autoboxing keys and values
 * and doesn't rely on an extra entry object for each mapping.
 *
 * <p>Note that this container keeps its mappings in an array data structure,
 * using a binary search to find keys. Lookups require a binary search and adds
 * and removes require inserting and deleting entries in the array.</p>
 *
 * <p>It is possible to iterate over the items in this container using
 * {@link #keyAt(int)} and {@link #valueAt(int)}. Iterating over the keys using
 * <code>keyAt(int)</code> with ascending values of the index will return the
 * keys in ascending order, or the values corresponding to the keys in ascending
 * order in the case of <code>valueAt(int)</code>.</p>
 */
public class SparseLongArray implements Cloneable {
    /**
     * keys[0..size) stay strictly ascending and values[i] belongs to keys[i]; slots at or beyond
     * size are ignored by every lookup.
     */
    public int[] keys;
    public long[] values;
    public int size;

    /**
     * Creates a new SparseLongArray containing no mappings.
     */
    public SparseLongArray() {
        this(10);
    }

    /**
     * Creates a new SparseLongArray containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.
     */
    public SparseLongArray(int initialCapacity) {
        // A negative capacity throws NegativeArraySizeException; zero is allowed and grows on the
        // first insert.
        keys = new int[initialCapacity];
        values = new long[initialCapacity];
        size = 0;
    }

    /**
     * Binary search over {@code len} elements of {@code a} beginning at {@code start}.
     *
     * @param a the array of ints
     * @param start the low index
     * @param len the number of elements to search
     * @param value the value to search for
     * @return the index of the value in the array, or the bitwise complement of the
     *   insertion point if it is not found.
     */
    public static int binarySearch(int[] a, int start, int len, long value) {
        // lo and hi start one outside the range so the loop keeps a[lo] < value <= a[hi].
        int end = start + len;
        int lo = start - 1;
        int hi = end;
        while (hi - lo > 1) {
            int mid = (lo + hi) / 2;
            if (a[mid] < value) {
                lo = mid;
            } else {
                hi = mid;
            }
        }

        // For keys {2,5,9}: searching 5 returns 1, 6 returns ~2 = -3, and 10 returns ~3 = -4.
        if (hi == end) {
            return ~end;
        } else if (a[hi] == value) {
            return hi;
        } else {
            return ~hi;
        }
    }

    /**
     * Sets the value mapped from the specified key to the specified value,
     * appending the record to the end of the array if the key is greater than
     * all keys in the array; otherwise this method has the same effect as {@link #put}.
     */
    public void append(int key, long value) {
        // A key not above the last one, including an equal one, falls back to put so order and
        // uniqueness hold.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }
        int pos = size;
        if (pos >= keys.length) {
            // growArrays adds exactly the slots asked for, so appends past capacity copy both
            // arrays each time.
            growArrays(pos + 1);
        }
        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    /**
     * Removes all key-value mappings from this SparseLongArray.
     */
    public void clear() {
        // Arrays keep their length and old contents; size alone marks them unused.
        size = 0;
    }

    @Override
    public SparseLongArray clone() {
        SparseLongArray clone = null;
        try {
            clone = (SparseLongArray) super.clone();
            // Arrays are copied so changes to the clone don't reach this instance; being
            // Cloneable, the catch never runs and the result is never null.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            /* ignore */
        }
        return clone;
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(int key) {
        int i = binarySearch(keys, 0, size, key);
        if (i >= 0) {
            removeAt(i);
        }
    }

    /**
     * Gets the value mapped from the specified key, or <code>0</code>
     * if no such mapping has been made.
     */
    public long get(int key) {
        // A stored 0 and a missing key both return 0; indexOfKey tells them apart.
        return get(key, 0);
    }

    /**
     * Gets the value mapped from the specified key, or the specified value
     * if no such mapping has been made.
     */
    public long get(int key, long valueIfKeyNotFound) {
        int i = binarySearch(keys, 0, size, key);
        if (i < 0) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    /**
     * Grows the key and value arrays to the supplied size
     * and copies the current values over.
     */
    public final void growArrays(int minSize) {
        final int[] newKeys = new int[minSize];
        final long[] newValues = new long[minSize];
        // minSize must be at least keys.length, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(keys, 0, newKeys, 0, keys.length);
        System.arraycopy(values, 0, newValues, 0, values.length);
        keys = newKeys;
        values = newValues;
    }

    /**
     * Returns the index for which {@link #keyAt} would return the
     * specified key, or a negative number if the specified
     * key is not mapped.
     */
    public int indexOfKey(int key) {
        return binarySearch(keys, 0, size, key);
    }

    /**
     * Returns an index for which {@link #valueAt} would return the
     * specified key, or a negative number if no keys map to the
     * specified value.
     * Beware that this is a linear search, unlike lookups by key,
     * and that multiple keys can map to the same value and this will
     * find only one of them.
     */
    public int indexOfValue(long value) {
        // Returns the lowest matching index, which belongs to the smallest key with that value.
        for (int i = 0; i < size; i++)
            if (values[i] == value)
                return i;
        return -1;
    }

    /**
     * Returns the key from the <code>index</code>th key-value mapping that this
     * SparseLongArray stores.
     *
     * <p>The keys corresponding to indices in ascending order are guaranteed to
     * be in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public int keyAt(int index) {
        // index is not checked against size; indices between size and capacity return stale data
        // instead of throwing.
        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, long value) {
        int i = binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            // ~i recovers the insertion point, e.g. -3 becomes 2.
            i = ~i;
            if (size >= keys.length) {
                growArrays(size + 1);
            }
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }
            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Removes the mapping at the given index.
     */
    public void removeAt(int index) {
        // index must be below size; the tail shifts left one place and capacity is kept.
        System.arraycopy(keys, index + 1, keys, index, size - (index + 1));
        System.arraycopy(values, index + 1, values, index, size - (index + 1));
        size--;
    }

    /**
     * Returns the number of key-value mappings that this SparseLongArray
     * currently stores.
     */
    public int size() {
        return size;
    }

    /**
     * Returns the value from the <code>index</code>th key-value mapping that this
     * SparseLongArray stores.
     *
     * <p>The values corresponding to indices in ascending order are guaranteed to
     * be associated with keys in ascending order, e.g., <code>valueAt(0)</code> will return the
     * value associated with the smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    public long valueAt(int index) {
        return values[index];
    }
}
