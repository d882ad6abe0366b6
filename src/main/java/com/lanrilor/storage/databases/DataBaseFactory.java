package com.lanrilor.storage.databases;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The factory for providing access to the DataBase impls.
 */
public final class DataBaseFactory {

    /**
     * At most one instance per type. It is read and written only inside the synchronized methods
     * below.
     */
    static Map<Integer, DataBase> instances = new HashMap<>(2);

    /**
     * Created lazily on first request. An unknown type throws before anything is cached.
     */
    public synchronized static DataBase getInstance(final Context context, final @DataBase.DataBaseType int type) {
        DataBase db = instances.get(type);
        if (db == null) {
            switch (type) {
                case DataBase.SECURE_TYPE:
                    db = new SecureDB(context);
                    instances.put(type, db);
                    break;
                case DataBase.UNSECURE_TYPE:
                    db = new UnSecureDB(context);
                    instances.put(type, db);
                    break;
                default:
                    throw new RuntimeException("no db impl found");
            }
        }
        return db;
    }

    /**
     * Closes the existing {@link DataBase} instances and
     *     deletes the database files.
     * @param context the context used to delete the database files
     */
    public synchronized static void closeAll(Context context) {
        // The finally block deletes both files and empties the cache even if a close throws. The
        // next getInstance then builds a new instance.
        try {
            for (DataBase db : instances.values()) {
                db.close2();
            }
        } finally {
            // Both files are deleted whether or not their type was ever opened.
            context.deleteDatabase("awsdk.db");
            context.deleteDatabase("awsdk2.db");
            instances.clear();
        }
    }

    private DataBaseFactory() {
    }
 }
