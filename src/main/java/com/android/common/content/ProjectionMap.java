package com.android.common.content;

import java.util.HashMap;
import java.util.Map;

/**
 * A projection map for SQLiteQueryBuilder.setProjectionMap: column name (as the caller asks for it)
 * to the SQL that gives it ("expression AS name"). Built once with {@link #builder()}; read-only
 * afterwards.
 */
public class ProjectionMap extends HashMap<String, String> {

    private boolean mBuilt;

    private String[] mColumns;

    public static Builder builder() {
        return new Builder();
    }

    /** The column names, in no particular order. */
    public String[] getColumnNames() {
        return mColumns;
    }

    private void putColumn(String alias, String column) {
        super.put(alias, column);
    }

    @Override
    public String put(String key, String value) {
        if (mBuilt) {
            throw new UnsupportedOperationException("The projection map is read-only");
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> map) {
        if (mBuilt) {
            throw new UnsupportedOperationException("The projection map is read-only");
        }
        super.putAll(map);
    }

    public static class Builder {

        private final ProjectionMap mMap = new ProjectionMap();

        /** Adds a column that is read as it is stored. */
        public Builder add(String column) {
            mMap.putColumn(column, column);
            return this;
        }

        /** Adds the column {@code alias}, computed by the SQL {@code expression}. */
        public Builder add(String alias, String expression) {
            mMap.putColumn(alias, expression + " AS " + alias);
            return this;
        }

        /** Adds every column of {@code map}. */
        public Builder addAll(ProjectionMap map) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                mMap.putColumn(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public ProjectionMap build() {
            String[] columns = new String[mMap.size()];
            mMap.keySet().toArray(columns);
            mMap.mColumns = columns;
            mMap.mBuilt = true;
            return mMap;
        }
    }
}
