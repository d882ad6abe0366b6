/*
 * Supplies one equality term that SelectionBuilder joins with AND: the column name goes into the
 * SQL text, and the value travels separately as the only argument for its placeholder.
 */
package secure.content;

import annotation2.NonNull;

/**
 * Selects the rows whose column holds the given value ("column=?").
 */
public class ColumnCondition implements Condition {

    private final String column;
    private final String value;

    public ColumnCondition(@NonNull String column, @NonNull String value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public String getSelection() {
        // For example, column "name" with value "a" gives "name=?" with the arguments {"a"}.
        return column + "=?";
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[]{value};
    }
}
