package app.identity;

import android.provider.BaseColumns;

/**
 * Identity Store DB schema class
 *
 */
public class IdentityStoreSchema {

    /**
     *  Database Version
     */
    public static int DATABASE_VERSION = 1;

    /**
     *  Database Name
     */
    public static String DATABASE_NAME = "IdentityStore";

    /**
     * Fallback lifetime used by buildExpiryTimestamp when the given seconds are 0 or less.
     */
    public static final long VALIDITY_DEFAULT_SECONDS = 2592000; // (30 days x 24 hours x 60 minutes x 60 seconds)
    /**
     * makeRoomInTable applies this to each table separately. At this count only expired rows are
     * purged.
     */
    public static final long MAX_TABLE_ENTRIES = 10000;

    /**
     * Database table column types
     */
    public static final String TYPE_INTEGER = " INTEGER";
    /**
     * The leading space is required because these are appended straight after column names.
     */
    public static final String TYPE_TEXT = " TEXT";
    public static final String TYPE_BLOB = " BLOB";
    public static final String COLUMN_SEPARATOR = ", ";

    /**
     * onCreate runs these in this order. A table change here reaches only newly created databases,
     * since onUpgrade only logs.
     */
    public static String[] CREATE_STATEMENTS = {
            DnsLookupColumns.CREATE_DNS_LOOKUP_SQL,
            ServiceDetailsColumns.CREATE_SERVICE_DETAILS_SQL
    };

    /**
     * Shared columns
     */
    public static abstract class SharedColumns implements BaseColumns {
        /** Column which holds the time when the data becomes invalid */
        public static final String VALIDITY_TIME_COLUMN = "validity_time";
    }

    /**
     * Database tables and columns constants for tables and columns used by Dns client
     */
    public static abstract class DnsLookupColumns extends SharedColumns {

        public static final String TABLE_NAME = "DNS_LOOKUP_RESULT_TABLE";

        // Database columns
        public static final String DOMAIN_COLUMN = "column_name_domain";

        /**
         * Dns lookup result column .
         */
        public static final String DNS_LOOKUP_RESULT_COLUMN = "dns_lookup_result";

        /**
         * UNIQUE ON CONFLICT REPLACE makes an insert for an existing domain delete the old row and
         * add a new one. IdentityStore reads PROJECTION by index (2 for validity, 3 for the blob),
         * so keep its order.
         */
        public static final String CREATE_DNS_LOOKUP_SQL =
                "CREATE TABLE "+ TABLE_NAME + " (" +
                        _ID  + " INTEGER PRIMARY KEY AUTOINCREMENT" + COLUMN_SEPARATOR +
                        DOMAIN_COLUMN  + TYPE_TEXT + COLUMN_SEPARATOR +
                        VALIDITY_TIME_COLUMN + TYPE_TEXT + COLUMN_SEPARATOR +
                        DNS_LOOKUP_RESULT_COLUMN   + TYPE_BLOB + COLUMN_SEPARATOR +
                        "UNIQUE (" +  DOMAIN_COLUMN + ") ON CONFLICT REPLACE" + ");";

        /**
         * Projection used for Dns client result
         */
        public static final String[] PROJECTION = {
                _ID,
                DOMAIN_COLUMN,
                VALIDITY_TIME_COLUMN,
                DNS_LOOKUP_RESULT_COLUMN,
        };

    }

    /**
     * Database tables and columns constants for tables and columns used by services
     */
    public static abstract class ServiceDetailsColumns extends SharedColumns {

        public static final String TABLE_NAME = "SERVICE_DETAILS_TABLE";

        // Database columns
        public static final String DOMAIN_SOURCE_COLUMN = "column_name_domain_source";
        /**
         * Written on store but not part of the unique key, so rows that differ only in type
         * replace each other.
         */
        public static final String DOMAIN_SOURCE_TYPE_COLUMN = "column_name_domain_source_type";
        public static final String SERVICE_DETAILS_COLUMN = "service_details";

        /**
         * IdentityStore reads this PROJECTION at index 3 for validity and 4 for the blob, so keep
         * the order in step.
         */
        public static final String CREATE_SERVICE_DETAILS_SQL =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COLUMN_SEPARATOR +
                        DOMAIN_SOURCE_COLUMN + TYPE_TEXT + COLUMN_SEPARATOR +
                        DOMAIN_SOURCE_TYPE_COLUMN + TYPE_TEXT + COLUMN_SEPARATOR +
                        VALIDITY_TIME_COLUMN + TYPE_TEXT + COLUMN_SEPARATOR +
                        SERVICE_DETAILS_COLUMN + TYPE_BLOB + COLUMN_SEPARATOR +
                        "UNIQUE (" + DOMAIN_SOURCE_COLUMN + ") ON CONFLICT REPLACE" + ");";

        /**
         * Service details ;projection
         */
        public static final String[] PROJECTION = {
                _ID,
                DOMAIN_SOURCE_COLUMN,
                DOMAIN_SOURCE_TYPE_COLUMN,
                VALIDITY_TIME_COLUMN,
                SERVICE_DETAILS_COLUMN
        };
    }
}
