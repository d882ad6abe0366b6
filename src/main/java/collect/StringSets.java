package collect;

import java.util.HashSet;
import java.util.Set;

/**
 * Factory of string sets.
 */
public final class StringSets {

    private StringSets() {
    }

    /** A new, empty, mutable set of strings (the parser adds the tag names it skips to it). */
    public static Set<String> newSet() {
        return new HashSet<>();
    }
}
