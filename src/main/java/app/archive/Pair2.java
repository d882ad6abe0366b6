/*
 * A mutable two-value holder whose equality and hash come from both fields.
 */
package app.archive;

import app.prefs.ObjectUtils;

/** A mutable pair whose equality and hash depend on both values. */
public class Pair2<F, S> {
    public F first;
    public S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair2<?,?>)) return false;
        Pair2<?, ?> p = (Pair2<?, ?>) o;
        return ObjectUtils.equal(p.first, first) && ObjectUtils.equal(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR makes (a, b) and (b, a) hash alike; changing a field alters the hash of a pair
        // already used as a key.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }
}
