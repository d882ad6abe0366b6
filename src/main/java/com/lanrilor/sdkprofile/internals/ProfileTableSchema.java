/*
 * Holds the SQL that creates the sdk_component_profiles table, which ProfileDao queries. The
 * column names come from ProfileColumns, so both classes share one set of names.
 */
package com.lanrilor.sdkprofile.internals;

import annotations.NonNull2;

public final class ProfileTableSchema {

    @NonNull2
    public static final String TABLE_NAME = "sdk_component_profiles";

    /**
     * Because of IF NOT EXISTS, running this on a database that already has the table changes
     * nothing. Compared with ProfileColumns.CREATE_TABLE_SQL, it differs only in the table name,
     * the IF NOT EXISTS guard and NOT NULL on _id. It creates no index.
     */
    @NonNull2
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                                            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                            ProfileColumns.COLUMN_NAME + " TEXT NOT NULL, " +
                                            ProfileColumns.COLUMN_UUID + " TEXT NOT NULL, " +
                                            ProfileColumns.COLUMN_UNIQUE_KEY + " TEXT NOT NULL, " +
                                            ProfileColumns.COLUMN_VERSION + " INTEGER NOT NULL, " +
                                            ProfileColumns.COLUMN_TYPE + " TEXT NOT NULL, " +
                                            ProfileColumns.COLUMN_COMPONENT + " TEXT, " +
                                            ProfileColumns.COLUMN_PAYLOADS + " TEXT NOT NULL)";
}
