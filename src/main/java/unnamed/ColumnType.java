/*
 * Pairs each SQL column type or constraint keyword with its SQL text, e.g. NOT_NULL with "NOT
 * NULL".
 */
package unnamed;

public enum ColumnType {
    INTEGER("INTEGER"),
    TEXT("TEXT"),
    UNIQUE("UNIQUE"),
    NOT_NULL("NOT NULL"),
    LONG("LONG"),
    BLOB("BLOB"),
    REAL("REAL"),
    NUMERIC("NUMERIC");

    public final String sqlName;

    ColumnType(String sqlName) {
        this.sqlName = sqlName;
    }
}
