package util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Sets of strings made from arrays (the permissions of a request).
 */
public final class StringSets {

    private StringSets() {
    }

    /**
     * A new modifiable set of the values, in their order without repeats.
     */
    public static Set<String> toSet(String[] values) {
        return new LinkedHashSet<>(Arrays.asList(values));
    }
}
