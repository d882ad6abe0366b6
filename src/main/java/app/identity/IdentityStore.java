/*
 * Caches DNS lookup results and service discovery details in two SQLite tables. Each row holds a
 * Java-serialized object plus a UTC expiry string. Reads query by a key taken from the Domain and
 * treat an expired row as absent, deleting it. Rows whose blob can no longer be deserialized are
 * deleted too. Writes first call makeRoomInTable, which prunes expired rows only once a table
 * reaches its entry limit, and skip the insert when nothing was freed. The get, store and remove
 * methods are synchronized on the instance and share the one writable database opened in the
 * constructor.
 */
package app.identity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.microsoft.rightsmanagement.communication.dns.DnsClientResult;
import com.microsoft.rightsmanagement.communication.dns.Domain;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.flows.ServiceDiscoveryDetails;
import com.microsoft.rightsmanagement.utils.AuthInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import storage.IdentityStorage;

import wire.BackPressCallback;
import wire.ContextProvider;
import wire.FolderAdapter;

import logging3.Logger2;

/**
 * Identity store database implementation
 */
public class IdentityStore extends SQLiteOpenHelper implements IdentityStorage {

    public static final String TAG = "IdentityStore";

    /**
     * Underlying db
     */
    public SQLiteDatabase database;

    /**
     * Supplies the Android context for the helper and is passed to BackPressCallback.getInstance
     * whenever the current time is needed for expiry.
     */
    public ContextProvider config;

    /**
     * getWritableDatabase opens the file eagerly; on first run SQLiteOpenHelper creates it and
     * calls onCreate before returning, so both tables exist before any query.
     */
    public IdentityStore(ContextProvider config) {
        super(config.getContext(), IdentityStoreSchema.DATABASE_NAME, null, IdentityStoreSchema.DATABASE_VERSION);
        this.config = config;
        this.database = getWritableDatabase();
    }

    /**
     * Returns null when no row exists for domain.c(), when the row has expired, or when its blob
     * fails to deserialize; in the last two cases the row is also deleted.
     */
    @Override
    public synchronized DnsClientResult getDnsClientResult(Domain domain) {
        Cursor cursor;

        // Bound argument instead of concatenation; the UNIQUE constraint on this column means at
        // most one row can match.
        String whereClause = IdentityStoreSchema.DnsLookupColumns.DOMAIN_COLUMN + " = ?";
        String[] whereArgs = new String[] {
                String.valueOf(domain.c())
        };

        cursor = database
                .query(IdentityStoreSchema.DnsLookupColumns.TABLE_NAME, IdentityStoreSchema.DnsLookupColumns.PROJECTION,
                        whereClause, whereArgs, null, null, null);

        DnsClientResult result = null;

        try {
            if (cursor != null) {
                // Returning here still runs the finally block, so the cursor is closed on every
                // exit path.
                if (!cursor.moveToFirst()) {
                    return null;
                }

                // Column 2 of the projection is the validity time
                String expiryTimeString = cursor.getString(2);
                Date expiryDate = FolderAdapter.parseDate(expiryTimeString);

                // Expiry is inclusive: a row whose stored time equals the current millisecond is
                // already stale and is deleted on this read.
                if (BackPressCallback.getInstance(config).currentTimeMillis() >= expiryDate.getTime()) {
                    removeDnsClientResult(domain);
                    return null;
                }

                // Column 3 of the projection is the serialized lookup result
                result = (DnsClientResult) deserialize(cursor.getBlob(3));
            } else {
                return null;
            }
        } catch (ProtectionException e) {
            // Deleting the undecodable row makes the next lookup a clean miss instead of failing
            // on the same blob again; result stays null.
            Logger2.logException(TAG, "Dns client result database is corrupt", e);
            removeDnsClientResult(domain);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Same pattern as getDnsClientResult, keyed by domain.g(); validity is at projection index 3
     * and the blob at 4 because this projection has the extra source-type column.
     */
    @Override
    public synchronized ServiceDiscoveryDetails getServiceDiscoveryDetails(Domain domain) {
        Cursor cursor;
        ServiceDiscoveryDetails serviceDetails = null;

        String whereClause = IdentityStoreSchema.ServiceDetailsColumns.DOMAIN_SOURCE_COLUMN + " = ?";
        String[] whereArgs = new String[] {
                String.valueOf(domain.g())
        };

        cursor = database.query(IdentityStoreSchema.ServiceDetailsColumns.TABLE_NAME, IdentityStoreSchema.ServiceDetailsColumns.PROJECTION,
                whereClause, whereArgs, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Column 3 of the projection is the validity time
                String expiryTimeString = cursor.getString(3);
                Date expiryDate = FolderAdapter.parseDate(expiryTimeString);

                if (BackPressCallback.getInstance(config).currentTimeMillis() >= expiryDate.getTime()) {
                    removeServiceDiscoveryDetails(domain);
                } else {
                    // Column 4 of the projection is the serialized service details
                    serviceDetails = (ServiceDiscoveryDetails) deserialize(cursor.getBlob(4));
                }
            }
        } catch (ProtectionException e) {
            Logger2.logException(TAG, "Dns client result database is corrupt", e);
            removeServiceDiscoveryDetails(domain);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return serviceDetails;
    }

    @Override
    public synchronized AuthInfo getAuthInfo(Domain domain) {
        return null;
    }

    @Override
    public synchronized void storeAuthInfo(DnsClientResult dnsClientResult, AuthInfo authInfo) {
    }

    @Override
    public synchronized void removeDnsClientResult(Domain domain) {
        deleteByColumn(IdentityStoreSchema.DnsLookupColumns.TABLE_NAME,
                IdentityStoreSchema.DnsLookupColumns.DOMAIN_COLUMN, domain.c());
    }

    @Override
    public synchronized void removeServiceDiscoveryDetails(Domain domain) {
        deleteByColumn(IdentityStoreSchema.ServiceDetailsColumns.TABLE_NAME,
                IdentityStoreSchema.ServiceDetailsColumns.DOMAIN_SOURCE_COLUMN, domain.g());
    }

    /**
     * The result is serialized once, and one row is inserted per name from d(), all sharing the
     * same expiry and blob, so a later lookup for any of those names finds it.
     */
    @Override
    public synchronized void storeDnsClientResult(DnsClientResult dnsClientResult) throws ProtectionException {

        // True means the table is full with nothing expired; the result is then dropped without an
        // exception, so later reads simply miss.
        if (makeRoomInTable(IdentityStoreSchema.DnsLookupColumns.TABLE_NAME, IdentityStoreSchema.MAX_TABLE_ENTRIES)) {
            Logger2.log(TAG, "Failed inserting dns client result into persistent storage table is full");
            return;
        }

        List<String> allDomain = dnsClientResult.d();
        String strExpiryTime = buildExpiryTimestamp(dnsClientResult.b());
        byte[] dnsClientResultBlob = serialize(dnsClientResult);

        for (String s : allDomain) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(IdentityStoreSchema.DnsLookupColumns.DOMAIN_COLUMN, s);
            contentValues.put(IdentityStoreSchema.DnsLookupColumns.VALIDITY_TIME_COLUMN, strExpiryTime);
            contentValues.put(IdentityStoreSchema.DnsLookupColumns.DNS_LOOKUP_RESULT_COLUMN, dnsClientResultBlob);

            // The domain column is UNIQUE ON CONFLICT REPLACE, so an existing row for the same
            // name is replaced; insert returns -1 only on other errors.
            if (database.insert(IdentityStoreSchema.DnsLookupColumns.TABLE_NAME, null, contentValues) < 0) {
                throw new ProtectionException("IdentityStore", "Failed inserting dns client result into persistent storage");
            }
        }
    }

    /**
     * Stores one row keyed by domain.g() and records domain.f() as text; a row with the same key
     * is replaced by the table's conflict rule.
     */
    @Override
    public synchronized void storeServiceDiscoveryDetails(Domain domain, ServiceDiscoveryDetails serviceDiscoveryDetails) throws ProtectionException {
        if (makeRoomInTable(IdentityStoreSchema.ServiceDetailsColumns.TABLE_NAME, IdentityStoreSchema.MAX_TABLE_ENTRIES)) {
            Logger2.log(TAG, "Failed inserting dns client result into persistent storage table is full");
            return;
        }

        String strExpiryTime = buildExpiryTimestamp(serviceDiscoveryDetails.f());
        byte[] serviceDetailsBlob = serialize(serviceDiscoveryDetails);

        ContentValues contentValues = new ContentValues();
        contentValues.put(IdentityStoreSchema.ServiceDetailsColumns.DOMAIN_SOURCE_COLUMN, domain.g());
        contentValues.put(IdentityStoreSchema.ServiceDetailsColumns.DOMAIN_SOURCE_TYPE_COLUMN, domain.f().toString());
        contentValues.put(IdentityStoreSchema.ServiceDetailsColumns.VALIDITY_TIME_COLUMN, strExpiryTime);
        contentValues.put(IdentityStoreSchema.ServiceDetailsColumns.SERVICE_DETAILS_COLUMN, serviceDetailsBlob);

        if (database.insert(IdentityStoreSchema.ServiceDetailsColumns.TABLE_NAME, null, contentValues) < 0) {
            throw new ProtectionException("IdentityStore", "Failed inserting dns client result into persistent storage");
        }
    }

    /**
     * Build the expiry time, if the input is <= 0, then set to default(30days)
     *
     * @param timeInSeconds - expired time in seconds
     * @return Time represented in "yyyy-MM-dd’T’HH:mm:ss" format
     * @throws ProtectionException
     */
    public final String buildExpiryTimestamp(long timeInSeconds) throws ProtectionException {
        // Example: 3600 gives now plus 3,600,000 ms; 0 or -5 gives now plus 2,592,000 seconds.
        long expiryTime = (timeInSeconds <= 0) ? IdentityStoreSchema.VALIDITY_DEFAULT_SECONDS : timeInSeconds;

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // A fixed-width, zero-padded UTC pattern makes these strings sort as text in time order,
        // which the string comparison in makeRoomInTable depends on, so both places must keep the
        // same pattern and zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        BackPressCallback time = BackPressCallback.getInstance(config);
        Date expiryDate = new Date(time.currentTimeMillis() + expiryTime * 1000);

        return format.format(expiryDate);
    }

    public final byte[] serialize(Object object) throws ProtectionException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(object);
            // Closing flushes the stream's internal buffer into bos; reading the bytes before this
            // would give an incomplete stream.
            out.close();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new ProtectionException("IdentityStore", "Failed serializing Blb", e);
        }
    }

    public final Object deserialize(byte[] blob) throws ProtectionException {
        ByteArrayInputStream bis = new ByteArrayInputStream(blob);
        try {
            ObjectInputStream in = new ObjectInputStream(bis);
            Object result = in.readObject();
            in.close();
            return result;
        } catch (Exception e) {
            throw new ProtectionException("IdentityStore", "Failed deserializing blob", e);
        }
    }

    /**
     * Removes expired entries when the table holds at least the maximum number of entries
     *
     * @param tableName - table name
     * @param maxEntries - max number of allowed entries
     * @return true if the table is full and no expired entries could be removed, otherwise false
     * @throws ProtectionException - protection exception thrown
     */
    public final boolean makeRoomInTable(String tableName, long maxEntries) throws ProtectionException {
        long count = DatabaseUtils.queryNumEntries(this.database, tableName);

        // Example with maxEntries 10000: 9999 rows returns false at once; 10000 rows with 3
        // expired deletes those 3 and returns false; 10000 rows with none expired returns true.
        if (count >= maxEntries) {
            Logger2.log(TAG, "Attempting to remove invalid entries");

            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            BackPressCallback time = BackPressCallback.getInstance(config);
            // The validity column name is shared by both tables, so this works for either; rows
            // whose expiry text is strictly earlier than the formatted current time are removed.
            String invalidEntryWhereClause = IdentityStoreSchema.SharedColumns.VALIDITY_TIME_COLUMN + " < ? ";
            String[] invalidEntryWhereArgs = new String[] {
                format.format(new Date(time.currentTimeMillis()))
            };

            int deleteCount = this.database.delete(tableName, invalidEntryWhereClause, invalidEntryWhereArgs);

            Logger2.logParts(TAG, "Deleted ", deleteCount);

            if (deleteCount <= 0) {
                Logger2.logParts(TAG, "Table ", tableName, " is full");
                return true;
            }
        }

        return false;
    }

    /**
     * Deletes every row whose column equals key; the deleted count is ignored, so a missing key is
     * a no-op.
     */
    public final void deleteByColumn(String tableName, String columnName, String key) {
        String whereClause = columnName + " = ?";
        String[] whereArgs = new String[] {
                key
        };

        this.database.delete(tableName, whereClause, whereArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.log(TAG, "onCreate called Identity store. Creating database");

        // SQLiteOpenHelper calls this only when the database file is first created, so later edits
        // to the schema constants do not reach existing databases.
        for (String statement : IdentityStoreSchema.CREATE_STATEMENTS) {
            Logger2.log(TAG, "onCreate called Identity store. Creating database");
            db.execSQL(statement);
        }
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; no migration runs when the version number changes.
        Logger2.logParts(TAG, "onUpgrade called old version:", oldVersion, " new version:", newVersion);
    }

    @Override
    public synchronized void close() {
        Logger2.log(TAG, "Closing identity store");

        // Closes the database obtained in the constructor, then lets the helper release its own
        // reference.
        if (database.isOpen()) {
            this.database.close();
        }
        super.close();
    }
}
