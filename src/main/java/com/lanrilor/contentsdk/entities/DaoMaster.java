/*
 * Builds the greenDAO schema of ten entity tables and the sessions over it. createAllTables issues
 * each DAO's CREATE TABLE, the constructor registers the same ten DAO classes so their
 * configurations land in daoConfigMap, and newSession hands that map and the database to a new
 * DaoSession. OpenHelper ties SCHEMA_VERSION to the Android open helper, so a fresh database gets
 * every table on first open. A DAO added to one list must also be added to the other, or its table
 * or its configuration is missing.
 */
package com.lanrilor.contentsdk.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the content database (schema version 6): creates the tables of every
 * entity DAO and opens DaoSessions over one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The newest schema; DbUpgradeHandler carries older databases up to it step by step.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE fails on a table that is already present, so
        // onCreate depends on an empty database; true makes a repeated call harmless.
        CategoryEntityDao.createTable(db, ifNotExists);
        CategoryFileEntityMappingDao.createTable(db, ifNotExists);
        ETagEntityDao.createTable(db, ifNotExists);
        FeaturedContentDao.createTable(db, ifNotExists);
        FileEntityDao.createTable(db, ifNotExists);
        FolderEntityDao.createTable(db, ifNotExists);
        RepositoryCredentialsDao.createTable(db, ifNotExists);
        RepositoryEntityDao.createTable(db, ifNotExists);
        ServerEventDao.createTable(db, ifNotExists);
        TransferEntityDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase, so both constructors take
        // the same path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig for each DAO class and keys it by class in
        // daoConfigMap, which every new session receives.
        registerDaoClass(CategoryEntityDao.class);
        registerDaoClass(CategoryFileEntityMappingDao.class);
        registerDaoClass(ETagEntityDao.class);
        registerDaoClass(FeaturedContentDao.class);
        registerDaoClass(FileEntityDao.class);
        registerDaoClass(FolderEntityDao.class);
        registerDaoClass(RepositoryCredentialsDao.class);
        registerDaoClass(RepositoryEntityDao.class);
        registerDaoClass(ServerEventDao.class);
        registerDaoClass(TransferEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one entity object per key for the session's life, so loading the
        // same row twice gives the same instance; newSession(type) picks another scope, such as
        // None.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Both constructors pass SCHEMA_VERSION, so Android compares it with the version
            // stored in the file to decide between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database that has no schema yet, so creating the tables
            // without IF NOT EXISTS expects no tables to be there.
            createAllTables(db, false);
        }
    }
}
