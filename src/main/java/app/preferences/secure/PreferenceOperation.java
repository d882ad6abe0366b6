/*
 * Immutable set or delete request for one preference key, built through the set and delete
 * factories. Equality ignores the value, so two requests count as the same when they share the
 * operation and key.
 */
package app.preferences.secure;

public class PreferenceOperation {

    public static final int OPERATION_SET = 1;
    public static final int OPERATION_DELETE = 2;
    public final int operation;
    public final String key;
    public final String value;

    public PreferenceOperation(final int operation, final String key, final String value) {
        this.operation = operation;
        this.key = key;
        this.value = value;
    }

    public static PreferenceOperation set(final String key, final String value) {
        return new PreferenceOperation(OPERATION_SET, key, value);
    }

    public static PreferenceOperation delete(final String key) {
        return new PreferenceOperation(OPERATION_DELETE, key, null);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PreferenceOperation that = (PreferenceOperation) o;

        if (operation != that.operation) return false;
        // set("a", "1") equals set("a", "2") but not delete("a"), since only operation and key are
        // compared.
        return key != null ? key.equals(that.key) : that.key == null;

    }

    @Override
    public int hashCode() {
        // Hashing on the key alone stays consistent with equals, because equal objects always
        // share a key.
        return key != null ? key.hashCode() : 0;
    }
}
