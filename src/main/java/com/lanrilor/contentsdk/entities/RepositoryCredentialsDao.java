/*
 * Maps RepositoryCredentials to the REPOSITORY_CREDENTIALS SQLite table through greenDAO, with one
 * column per field in a fixed order. Writes go through bindValues, which binds fields to 1-based
 * statement parameters. Reads go through readEntity, which takes columns from a 0-based cursor
 * offset. Both must follow the order in Properties and createTable. The table has no key, so the
 * key methods return null or false; repoId is stored as text through RepositoryLocalIdConverter
 * and isValid as 0 or 1.
 */
package com.lanrilor.contentsdk.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanrilor.contentsdk.entities.typeConverter.RepositoryLocalIdConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class RepositoryCredentialsDao extends AbstractDao<RepositoryCredentials, Void> {
    public static final String TABLENAME = "REPOSITORY_CREDENTIALS";
    /**
     * One converter per DAO instance, used both when binding repoId and when reading it back.
     */
    private final RepositoryLocalIdConverter repoIdConverter = new RepositoryLocalIdConverter();

    /**
     * Gives each column its ordinal, Java type, field name, primary-key flag (false for every
     * column) and column name. The ordinal plus one is its bind index, and the ordinal is its
     * offset within a cursor row.
     */
    public static class Properties {
        /**
         * Declared as String because the column holds the converter's text form of the
         * RepositoryLocalId.
         */
        public final static Property RepoId = new Property(0, String.class, "repoId", false, "REPO_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property AccessToken = new Property(3, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(4, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property ExpiresIn = new Property(5, Integer.class, "expiresIn", false, "EXPIRES_IN");
        public final static Property TokenType = new Property(6, String.class, "tokenType", false, "TOKEN_TYPE");
        public final static Property IsValid = new Property(7, Boolean.class, "isValid", false, "IS_VALID");
        public final static Property CookiesValue = new Property(8, String.class, "cookiesValue", false, "COOKIES_VALUE");
    }


    public RepositoryCredentialsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public RepositoryCredentialsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so that a repeated call leaves an existing table alone
        // instead of failing. No column is a primary key or unique, so several rows may share one
        // REPO_ID.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REPOSITORY_CREDENTIALS\" (" +
                "\"REPO_ID\" TEXT," + // 0: repoId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"PASSWORD\" TEXT," + // 2: password
                "\"ACCESS_TOKEN\" TEXT," + // 3: accessToken
                "\"REFRESH_TOKEN\" TEXT," + // 4: refreshToken
                "\"EXPIRES_IN\" INTEGER," + // 5: expiresIn
                "\"TOKEN_TYPE\" TEXT," + // 6: tokenType
                "\"IS_VALID\" INTEGER," + // 7: isValid
                "\"COOKIES_VALUE\" TEXT);"); // 8: cookiesValue
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPOSITORY_CREDENTIALS\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, RepositoryCredentials entity) {
        // Clearing first means a parameter skipped for a null field is bound as SQL NULL instead
        // of keeping the previous entity's value.
        stmt.clearBindings();

        RepositoryLocalId repoId = entity.getRepoId();
        if (repoId != null) {
            stmt.bindString(1, repoIdConverter.convertToDatabaseValue(repoId));
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(4, accessToken);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }

        // Bound with no null check because getExpiresIn returns int; a null expiresIn throws
        // NullPointerException here before the row is written.
        stmt.bindLong(6, entity.getExpiresIn());

        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(7, tokenType);
        }

        Boolean isValid = entity.getIsValid();
        if (isValid != null) {
            // Stored as 1 for true and 0 for false in the INTEGER column; readEntity turns any
            // non-zero value back into true.
            stmt.bindLong(8, isValid ? 1L : 0L);
        }

        String cookiesValue = entity.getCookiesValue();
        if (cookiesValue != null) {
            stmt.bindString(9, cookiesValue);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, RepositoryCredentials entity) {
        stmt.clearBindings();

        RepositoryLocalId repoId = entity.getRepoId();
        if (repoId != null) {
            stmt.bindString(1, repoIdConverter.convertToDatabaseValue(repoId));
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(4, accessToken);
        }

        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(5, refreshToken);
        }

        stmt.bindLong(6, entity.getExpiresIn());

        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(7, tokenType);
        }

        Boolean isValid = entity.getIsValid();
        if (isValid != null) {
            stmt.bindLong(8, isValid ? 1L : 0L);
        }

        String cookiesValue = entity.getCookiesValue();
        if (cookiesValue != null) {
            stmt.bindString(9, cookiesValue);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public RepositoryCredentials readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, 0 through 8 counted from offset. A NULL column
        // becomes a Java null rather than the class default: a NULL USER_NAME gives null, not an
        // empty string, and compare then treats it as different from a stored empty string.
        RepositoryCredentials entity = new RepositoryCredentials( //
                cursor.isNull(offset + 0) ? null : repoIdConverter.convertToEntityProperty(cursor.getString(offset + 0)), // repoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accessToken
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // refreshToken
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // expiresIn
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tokenType
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isValid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // cookiesValue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RepositoryCredentials entity, int offset) {
        entity.setRepoId(cursor.isNull(offset + 0) ? null : repoIdConverter.convertToEntityProperty(cursor.getString(offset + 0)));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccessToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRefreshToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExpiresIn(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTokenType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsValid(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCookiesValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public final Void updateKeyAfterInsert(RepositoryCredentials entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(RepositoryCredentials entity) {
        return null;
    }

    @Override
    public boolean hasKey(RepositoryCredentials entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
