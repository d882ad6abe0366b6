package com.lanrilor.sdkprofile.internals;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

import annotations.NonNull2;

/**
 * INTERNAL profile schema:<br>
 * debug: CREATE TABLE sdk_profiles(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, uuid TEXT NOT NULL, unique_key TEXT NOT NULL, version INTEGER NOT NULL,
 * type TEXT NOT NULL, component TEXT, payloads TEXT NOT NULL)<br>
 * debug: CREATE INDEX profile_configuration_category ON sdk_profiles ( type, component )
 *
 */
public final class ProfileColumns {

    @NonNull2
    public static final String TABLE_NAME = "sdk_profiles";

    @NonNull2
    public static final String INDEX_NAME = "profile_configuration_category";

    @NonNull2
    public static final String COLUMN_NAME = "name";

    @NonNull2
    public static final String COLUMN_UUID = "uuid";

    @NonNull2
    public static final String COLUMN_UNIQUE_KEY = "unique_key";

    @NonNull2
    public static final String COLUMN_VERSION = "version";

    @NonNull2
    public static final String COLUMN_TYPE = "type";

    @NonNull2
    public static final String COLUMN_COMPONENT = "component";

    @NonNull2
    public static final String COLUMN_PAYLOADS = "payloads";

    /**
     * Creates sdk_profiles, not the sdk_component_profiles table that ProfileDao queries. Without
     * IF NOT EXISTS, running it twice fails.
     */
    @NonNull2
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ProfileColumns.COLUMN_NAME + " TEXT NOT NULL, " +
            ProfileColumns.COLUMN_UUID + " TEXT NOT NULL, " +
            ProfileColumns.COLUMN_UNIQUE_KEY + " TEXT NOT NULL, " +
            ProfileColumns.COLUMN_VERSION + " INTEGER NOT NULL, " +
            ProfileColumns.COLUMN_TYPE + " TEXT NOT NULL, " +
            ProfileColumns.COLUMN_COMPONENT + " TEXT, " +
            ProfileColumns.COLUMN_PAYLOADS + " TEXT NOT NULL)";

    /**
     * Indexes the (type, component) pair used to look profiles up. A plain CREATE INDEX fails if
     * the index already exists.
     */
    @NonNull2
    public static final String CREATE_INDEX_SQL =
            "CREATE INDEX " + INDEX_NAME + " ON " + TABLE_NAME + " ( "
                    + ProfileColumns.COLUMN_TYPE + ", "
                    + ProfileColumns.COLUMN_COMPONENT + " )";

    @NonNull2
    public static final ProfileColumns INSTANCE = new ProfileColumns();

    /**
     * Lookup map of cursor column index of each column.
     */
    @NonNull2
    public static final Map<String, Integer> COLUMN_INDEX_MAP = MapsKt.mapOf(
            TuplesKt.to(ProfileColumns.COLUMN_NAME, 0),
            TuplesKt.to(ProfileColumns.COLUMN_UUID, 1),
            TuplesKt.to(ProfileColumns.COLUMN_UNIQUE_KEY, 2),
            TuplesKt.to(ProfileColumns.COLUMN_VERSION, 3),
            TuplesKt.to(ProfileColumns.COLUMN_TYPE, 4),
            TuplesKt.to(ProfileColumns.COLUMN_COMPONENT, 5),
            TuplesKt.to(ProfileColumns.COLUMN_PAYLOADS, 6)
    );

    /**
     * Indexes 0 to 6 follow the column order of CREATE_TABLE_SQL without _id. They hold only for a
     * cursor selecting these seven columns in that order.
     */
    @NonNull2
    public final Map<String, Integer> getColumnIndexMap() {
        return COLUMN_INDEX_MAP;
    }
}
