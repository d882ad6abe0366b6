/*
 * Folds one value's hash into a running hash; null counts as zero.
 */
package app.resolve;

import java.util.Objects;

public final class HashCombiner {

    public static int combineHash(int acc, Object value) {
        // For example, acc 1 and value "a" (hash 97) give 31 * 1 + 97 = 128.
        return 31 * acc + Objects.hashCode(value);
    }

}
