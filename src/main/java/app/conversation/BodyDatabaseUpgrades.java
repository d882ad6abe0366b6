/*
 * Brings an existing Body table up to the current schema by adding one column per version. upgrade
 * runs every step above oldVersion in ascending order. A version 3 database gets flags, then
 * mimeContentUri, then compressedBody, while a version 5 database gets only compressedBody. Each
 * step catches SQLException and only logs it. A failed ALTER TABLE, for example for a column that
 * already exists, does not stop the later steps or fail the upgrade.
 */
package app.conversation;

import android.database.SQLException;

import com.jalvidor.common.logging.LogTag;

import annotation2.NonNull;

import app.logging11.Logger2;

import app.dbkey.SqlDatabase;

/**
 * Class with body table database upgrades.
 */
public final class BodyDatabaseUpgrades {

    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailProvider";

    /**
     * Upgrade the database to version 4, which adds the flags column.
     */
    public static void upgradeToVersion4(@NonNull final SqlDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + BodyTableSchema.BODY_TABLE_NAME + " ADD "
                    + "flags" + " integer");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading " +
                    BodyDatabaseHelper.DATABASE_NAME + " to 4");
        }
    }

    /**
     * Upgrade to version 5, which adds the mimeContentUri column.
     */
    public static void upgradeToVersion5(@NonNull final SqlDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + BodyTableSchema.BODY_TABLE_NAME + " ADD " +
                    "mimeContentUri" + " TEXT");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading %s to 5",
                    BodyDatabaseHelper.DATABASE_NAME);
        }
    }

    public static void upgradeToVersion6(@NonNull final SqlDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + BodyTableSchema.BODY_TABLE_NAME + " ADD " +
                    "compressedBody" + " text ");
        } catch (SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading %s to 6",
                    BodyDatabaseHelper.DATABASE_NAME);
        }
    }

    /**
     * The checks are separate ifs rather than else-ifs, so the steps accumulate from oldVersion
     * upward. Nothing runs for version 6 or above, and nothing is done for changes below version
     * 4.
     */
    public static void upgrade(@NonNull final SqlDatabase db, final int oldVersion) {
        if (oldVersion < 4) {
            upgradeToVersion4(db);
        }
        if (oldVersion < 5) {
            upgradeToVersion5(db);
        }
        if (oldVersion < 6) {
            upgradeToVersion6(db);
        }
    }
}
