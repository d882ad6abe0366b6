package app.common;

import sellaza.Column;

import nullability.Nullable;

/** Static methods related to avoiding null Strings */
public final class SafeStrings {

    /**
     * Null-safe way to get the value of a column's {@link Column#getValue()}.
     * @param column The column to extract data from.
     * @return The column's value or {@code null} if the column is {@code null}.
     */
    @Nullable
    public static final String toSafeString(@Nullable Column<?> column) {
        // A null column yields null rather than an empty string, so callers still need a null
        // check on the result.
        if (column != null) {
            return column.getValue();
        } else {
            return null;
        }
    }
}
