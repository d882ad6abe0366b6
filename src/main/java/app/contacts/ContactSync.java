package app.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;

import app.di4.AppComponent;

import annotation2.Keep2;
import annotation2.NonNull2;

import provider.ContactsUris;

import com.jalvidor.common.logging.LogTags;

import app.logging11.Logger2;

/**
 * Copies raw contacts and their phone rows from ContactsUris into the platform contacts provider.
 * Each new platform raw contact id is written back to the app row's record_id_in_native column, so
 * later runs can update or remove that copy.
 */
public class ContactSync {
    public ContactSync() {
    }

    // synchronous
    public static void insertNewContactsInBatches(@NonNull2 final Context context, int maxOperationPerBatch) {// synchronous
        // Without the permission nothing is read or written, and the method returns silently.
        if (!AppComponent.getComponentProvider().getPermissionUtils().hasContactsPermissions(context)) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ArrayList<Integer> nativeRawContactIdIndexes = new ArrayList<>();
        ArrayList<Integer> boxerRawContactIds = new ArrayList<>();

        // There is one row per phone number, joined to its raw contact and ordered by raw contact
        // id. All phones of one contact are therefore adjacent, and the grouping loop below
        // depends on that order.
        Cursor newPhoneDataCursor = contentResolver.query(
                ContactsUris.RAW_CONTACT_DATA.getUri(),
                RAW_CONTACT_PROJECTION,
                NEW_CONTACT_JOIN,
                NEW_CONTACT_ARGS,
                NEW_CONTACT_ORDER);

        if (newPhoneDataCursor == null) {
            return;
        }

        try {
            int contactId = -1;

            // Only the first row's account gets a settings insert. That insert takes slot 0 of the
            // first batch, which is why back-reference indexes come from operations.size() and are
            // not counted from zero.
            if (newPhoneDataCursor.moveToFirst()) {
                operations.add(buildSettingsOperation(newPhoneDataCursor));
                // reset the cursor
                newPhoneDataCursor.moveToPosition(-1);
            }

            int opsIndex = 0;
            while (newPhoneDataCursor.moveToNext()) {
                int newContactId = newPhoneDataCursor.getInt(NEW_RAW_CONTACT_ID_DATA);

                // A new raw contact id starts a new group: the raw contact insert, then its name
                // insert, then one insert per phone row.
                if (contactId != newContactId) {
                    // Batches are flushed only at a contact boundary, so phone inserts never land
                    // in a different batch from the raw contact insert they back-reference.
                    // Because the check is ">" and each contact adds at least three operations, a
                    // batch can pass the limit: with limit 100, a flush happens once 101 or more
                    // are pending.
                    if (operations.size() > maxOperationPerBatch) {
                        applyInsertBatch(
                                contentResolver,
                                operations,
                                nativeRawContactIdIndexes,
                                boxerRawContactIds);
                    }
                    // opsIndex is the position of this contact's raw contact insert in the current
                    // batch. The name and phone inserts reference it, and the same index later
                    // picks that insert's result.
                    opsIndex = operations.size();
                    // These two lists stay parallel: entry i of each describes the same contact.
                    nativeRawContactIdIndexes.add(opsIndex);
                    boxerRawContactIds.add(newContactId);

                    operations.add(buildRawContactOperation(newPhoneDataCursor));
                    operations.add(buildNameOperation(contentResolver, opsIndex, newPhoneDataCursor));
                    contactId = newContactId;
                }
                operations.add(buildPhoneOperation(opsIndex, newPhoneDataCursor));

                // The last cursor row flushes whatever is pending. An empty cursor submits
                // nothing.
                if (newPhoneDataCursor.getPosition() == (newPhoneDataCursor.getCount() - 1)){
                    applyInsertBatch(
                            contentResolver,
                            operations,
                            nativeRawContactIdIndexes,
                            boxerRawContactIds);
                }
            }
        } finally {
            newPhoneDataCursor.close();
        }
    }

    // synchronous
    public static void updateContactsInBatches(@NonNull2 ContentResolver contentResolver, int maxOperationPerBatch) {// synchronous
        // Handles raw contacts that already have a native id and are flagged
        // native_id_needs_update. Their platform raw contacts are deleted, fresh copies are
        // inserted, and the new ids are written back with the flag cleared.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ArrayList<Integer> nativeRawContactIdIndexes = new ArrayList<>();
        ArrayList<Integer> boxerRawContactIds = new ArrayList<>();

        Cursor updatePhoneDataCursor = contentResolver.query(
                ContactsUris.RAW_CONTACT_DATA.getUri(),
        RAW_CONTACT_PROJECTION,
               UPDATE_CONTACT_JOIN,
                UPDATE_CONTACT_ARGS,
                UPDATE_CONTACT_ORDER);

        if (updatePhoneDataCursor == null) {
            return;
        }

        try {

            // This call walks the cursor to its end, so it must run before the loop, and the
            // cursor is rewound afterwards. No settings insert is added here, so the first
            // contact's opsIndex is 0.
            deleteMarkedRawContacts(contentResolver, updatePhoneDataCursor);
            int contactId = -1;
            updatePhoneDataCursor.moveToPosition(-1);

            int opsIndex = 0;
            while (updatePhoneDataCursor.moveToNext()) {

                int updateContactId = updatePhoneDataCursor.getInt(NEW_RAW_CONTACT_ID_DATA);

                if (contactId != updateContactId) {

                    // Uses the same contact-boundary flushing as insertNewContactsInBatches.
                    if (operations.size() > maxOperationPerBatch) {
                        applyUpdateBatch(
                                contentResolver,
                                operations,
                                nativeRawContactIdIndexes,
                                boxerRawContactIds);
                    }

                    opsIndex = operations.size();
                    nativeRawContactIdIndexes.add(opsIndex);
                    boxerRawContactIds.add(updateContactId);

                    operations.add(buildRawContactOperation(updatePhoneDataCursor));
                    operations.add(buildNameOperation(contentResolver, opsIndex, updatePhoneDataCursor));
                    contactId = updateContactId;
                }

                operations.add(buildPhoneOperation(opsIndex, updatePhoneDataCursor));

                if ((updatePhoneDataCursor.getPosition()) == (updatePhoneDataCursor.getCount() - 1)){
                    applyUpdateBatch(
                            contentResolver,
                            operations,
                            nativeRawContactIdIndexes,
                            boxerRawContactIds);
                }
            }
        } finally {
            updatePhoneDataCursor.close();
        }

    }

    // synchronous
    public static void applyInsertBatch(@NonNull2 ContentResolver contentResolver, @NonNull2 ArrayList<ContentProviderOperation> insertionOps, @NonNull2 ArrayList<Integer> nativeRawContactIdIndexes, @NonNull2 ArrayList<Integer> boxerRawContactIds) {
        // Applies the inserts to the platform provider, then writes each new platform id into the
        // matching app raw contact in a second, separate batch. The three lists are cleared only
        // after both batches succeed. Any exception is logged and leaves the lists unchanged.
        ArrayList<ContentProviderOperation> batchOperation = new ArrayList<>();

        try {
            ContentProviderResult[] results = contentResolver.applyBatch("com.android.contacts", insertionOps);
            ContentValues values = new ContentValues();
            // new native ids from the newly inserted contacts
            for(int i = 0; i < nativeRawContactIdIndexes.size(); ++i) {
                // results has one entry per submitted operation, in order, so the stored index
                // selects the raw contact insert's result. Its uri ends in the new platform id.
                ContentProviderResult result = results[(Integer)nativeRawContactIdIndexes.get(i)];
                values.clear();
                long nativeId = ContentUris.parseId(result.uri);
                values.put("record_id_in_native", nativeId);

                ContentProviderOperation op = ContentProviderOperation.newUpdate(ContactsUris.RAW_CONTACTS.getUri())
                        .withSelection("_id= ?", new String[]{Integer.toString((Integer)boxerRawContactIds.get(i))})
                        .withValue("record_id_in_native", nativeId)
                        .build();

                batchOperation.add(op);
            }
            contentResolver.applyBatch(ContactsUris.getAuthority(), batchOperation);

            insertionOps.clear();
            boxerRawContactIds.clear();
            nativeRawContactIdIndexes.clear();

        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, e, "Error inserting contacts");
        }

    }

    /**
     * Deletes contacts selected by sync1 equal to SYNC_MARKER, then resets the native id of every
     * app raw contact.
     */
    public static void clearNativeContacts(@NonNull2 final Context context) {
        if (!AppComponent.getComponentProvider().getPermissionUtils().hasWriteContactsPermission(context)) {
            return;
        }
        try {
            Uri contactsUri = ContactsUris.CONTACTS
                    .getUri().buildUpon()
                    .appendQueryParameter("caller_is_syncadapter", "true")
                    .build();

            context.getContentResolver()
                    .delete(contactsUri,
                            "sync1=?",
                            new String[]{String.valueOf(SYNC_MARKER)});

            ContentValues values = new ContentValues(1);

            // The null selection resets every app raw contact to NO_NATIVE_ID, so all of them
            // match NEW_CONTACT_JOIN again.
            values.put("record_id_in_native", NO_NATIVE_ID);
            context.getContentResolver()
                    .update(
                            ContactsUris.RAW_CONTACTS.getUri(),
                            values,
                            null,
                            null);
        } catch (IllegalArgumentException err) {
            // Only IllegalArgumentException is caught; other failures propagate.
            Logger2.wtf(TAG, "Failed to delete contacts from native provider", err);
        }
    }

    // synchronous
    public static void deleteMarkedRawContacts(@NonNull2 ContentResolver contentResolver, @NonNull2 Cursor deleteContactCursor) {
        // Reads record_id_in_native from the cursor's remaining rows and deletes those platform
        // raw contacts. Rows whose raw contact id is 0 are skipped.
        ArrayList contactIdCollection = new ArrayList();
        while (deleteContactCursor.moveToNext()) {
            if ((deleteContactCursor.getInt(NEW_RAW_CONTACT_ID_DATA)) != 0) {
                contactIdCollection.add(deleteContactCursor.getString(RECORD_ID_IN_NATIVE_DATA));
            }
        }

        // A contact with several phone rows appears several times in the IN list, which still
        // selects it once. caller_is_syncadapter makes the platform provider remove the rows
        // rather than only flag them deleted.
        contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                        .appendQueryParameter("caller_is_syncadapter", "true")
                        .build(),
                String.format("%s IN ( %s ) ", "_id", TextUtils.join(",", contactIdCollection)),
                null);
    }

    /**
     * Deletes the platform raw contacts listed in NATIVE_ID_MAP, limited to rows tagged with
     * SYNC_MARKER, then drops the same ids from the map.
     */
    public static void deleteOrphanedContacts(@NonNull2 ContentResolver contentResolver) {
        ArrayList contactIds = new ArrayList();
        Cursor nativeIdMap = contentResolver.query(
                ContactsUris.NATIVE_ID_MAP.getUri(),
                null,
                "record_id_in_native<>?",
                new String[]{NO_NATIVE_ID},
                null);

        if (nativeIdMap == null) {
            return;
        }
        try {
            while(nativeIdMap.moveToNext()) {
                contactIds.add(nativeIdMap.getString(nativeIdMap.getColumnIndex("record_id_in_native")));
            }

            // Returning here keeps an empty IN list from being built.
            if (contactIds.size() == 0) {
                return;
            }

            contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                            .appendQueryParameter("caller_is_syncadapter", "true")
                            .build(),
                    String.format("%s IN ( %s ) ", "_id", TextUtils.join(",", contactIds))
                            + "AND " + "sync1" + " = " + SYNC_MARKER,
                    null);

            // Runs after the platform delete. If that delete throws, the map still lists the ids
            // for a later run.
            contentResolver.delete(ContactsUris.NATIVE_ID_MAP.getUri(),
                    String.format("%s IN ( %s ) ",
                            "record_id_in_native", TextUtils.join(",", contactIds)),
                    null);

        } finally {
            nativeIdMap.close();
        }

    }

    // synchronous
    public static void resetDeletedFlags(@NonNull2 ContentResolver contentResolver) {
        // Sets deleted back to 0 on platform raw contacts tagged with SYNC_MARKER that are flagged
        // deleted.
        ContentValues values = new ContentValues();
        values.put("deleted", "0");
        contentResolver.update(
                ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                        .appendQueryParameter("caller_is_syncadapter", "true")
                        .build(),
                values,
                "sync1= ? AND deleted = ?",
                new String[]{String.valueOf(SYNC_MARKER),"1"});

    }

    // synchronous
    public static void applyUpdateBatch(@NonNull2 ContentResolver contentResolver, @NonNull2 ArrayList<ContentProviderOperation> updateOps, @NonNull2 ArrayList<Integer> nativeRawContactIdIndexes, @NonNull2 ArrayList<Integer> boxerRawContactId) {
        // Works like applyInsertBatch but also sets native_id_needs_update to 0, so the contact no
        // longer matches UPDATE_CONTACT_JOIN. Only RemoteException and
        // OperationApplicationException are caught.
        ArrayList<ContentProviderOperation> bacthOperation = new ArrayList<>();

        try {
            ContentProviderResult[] results = contentResolver.applyBatch("com.android.contacts", updateOps);

            for(int i = 0; i < nativeRawContactIdIndexes.size(); ++i) {
                ContentProviderResult result = results[nativeRawContactIdIndexes.get(i)];
                long nativeContactId = ContentUris.parseId(result.uri);

                ContentProviderOperation op = ContentProviderOperation.newUpdate(ContactsUris.RAW_CONTACTS.getUri())
                        .withSelection("_id= ?", new String[]{Integer.toString(boxerRawContactId.get(i))})
                        .withValue("record_id_in_native", nativeContactId)
                        .withValue("native_id_needs_update", 0)
                                .build();

                bacthOperation.add(op);
            }
            contentResolver.applyBatch(ContactsUris.getAuthority(), bacthOperation);

            updateOps.clear();
            boxerRawContactId.clear();
            nativeRawContactIdIndexes.clear();

        } catch (RemoteException | OperationApplicationException e){
            Logger2.errorWithThrowable(TAG, e, "Exception while inserting contacts to native %s", e);
        }

    }

    // synchronous
    public static void syncAllContacts(@NonNull2 final Context context, int maxOperationsPerBatch) {// synchronous
        // Order: restore deleted-flagged rows, export contacts that have no native id, re-export
        // flagged ones, then remove mapped orphans. Each step is its own provider call, with no
        // transaction spanning the steps.
        if (!AppComponent.getComponentProvider().getPermissionUtils().hasContactsPermissions(context)) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();

        resetDeletedFlags(contentResolver);
        insertNewContactsInBatches(context, maxOperationsPerBatch);
        updateContactsInBatches(contentResolver, maxOperationsPerBatch);
        deleteOrphanedContacts(contentResolver);
    }

    /**
     * Builds the name row for the raw contact inserted at opsIndex in the same batch. Name parts
     * come from the contact's name data row. If there is no such row, only the saved display name
     * goes into data1.
     */
    public static ContentProviderOperation buildNameOperation(@NonNull2 ContentResolver contentResolver, int opsIndex, @NonNull2 Cursor dataCursor) {
        ContentProviderOperation.Builder nameInsertion = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI.buildUpon()
                        .appendQueryParameter("caller_is_syncadapter", "true")
                        .build())
                .withValueBackReference("raw_contact_id", opsIndex)
                .withValue("is_read_only", FLAG_TRUE)
                .withValue("mimetype", "vnd.android.cursor.item/name");
        Cursor nameCursor = contentResolver.query(
                Uri.withAppendedPath(
                        ContentUris.withAppendedId(
                                ContactsUris.RAW_CONTACTS.getUri(),
                                dataCursor.getLong(NEW_RAW_CONTACT_ID_DATA)),
                        "data"),
                NAME_COLUMNS,
                "mimetype=?",
                new String[]{"vnd.android.cursor.item/name"},
                null);
        try {
            if (nameCursor != null && nameCursor.moveToFirst()) {
                // NAME_COLUMNS positions 0 to 4 match the NAME_*_INDEX constants, and each value
                // is copied to the column of the same name.
                nameInsertion.withValue("data4", nameCursor.getString(0));
                nameInsertion.withValue("data2", nameCursor.getString(1));
                nameInsertion.withValue("data5", nameCursor.getString(2));
                nameInsertion.withValue("data3", nameCursor.getString(3));
                nameInsertion.withValue("data6", nameCursor.getString(4));
            } else { // use the saved name
                nameInsertion.withValue("data1", dataCursor.getString(NEW_DISPLAY_NAME_DATA));
            }
        } finally {
            if (nameCursor != null) {
                nameCursor.close();
            }
        }
        return nameInsertion.build();
    }

    /**
     * opsIndex must point to a raw contact insert earlier in the same batch.
     */
    public static ContentProviderOperation buildPhoneOperation(int opsIndex, @NonNull2 Cursor newPhoneDataCursor) {
        return ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI.buildUpon()
                        .appendQueryParameter("caller_is_syncadapter", "true")
                        .build())
                .withValueBackReference("raw_contact_id", opsIndex)
                .withValue("is_read_only", FLAG_TRUE)
                .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                .withValue("data1", newPhoneDataCursor.getString(PHONE_NUMBER_DATA))
                .withValue("data2", newPhoneDataCursor.getString(PHONE_TYPE_DATA))
                .withValue("is_primary", newPhoneDataCursor.getInt(IS_PRIMARY_DATA))
                .withValue("is_super_primary", newPhoneDataCursor.getInt(IS_SUPER_PRIMARY_DATA))
                .build();
    }

    /**
     * sync1 = SYNC_MARKER is the tag that clearNativeContacts, deleteOrphanedContacts and
     * resetDeletedFlags filter on. Rows written with a different value are ignored by them.
     */
    public static ContentProviderOperation buildRawContactOperation(@NonNull2 Cursor newPhoneDataCursor){
        return ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .build())
                .withValue("account_type", newPhoneDataCursor.getString(ACCOUNT_TYPE_DATA))
                .withValue("account_name", newPhoneDataCursor.getString(ACCOUNT_NAME_DATA))
                .withValue("raw_contact_is_read_only", FLAG_TRUE)
                .withValue("sync1", SYNC_MARKER)
                .build();
    }

    /**
     * Reads columns by name, unlike the other builders, and makes that account's ungrouped
     * contacts visible.
     */
    public static ContentProviderOperation buildSettingsOperation(@NonNull2 Cursor newPhoneDataCursor) {
        return ContentProviderOperation.newInsert(ContactsContract.Settings.CONTENT_URI)
                .withValue("account_name", newPhoneDataCursor.getString(newPhoneDataCursor.getColumnIndex("account_name")))
                .withValue("account_type", newPhoneDataCursor.getString(newPhoneDataCursor.getColumnIndex("account_type")))
                .withValue("ungrouped_visible", Boolean.TRUE)
                .build();
    }

    public static void syncContactUpdates(@NonNull2 final Context context) {
        if (!AppComponent.getComponentProvider().getPermissionUtils().hasContactsPermissions(context)) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        updateContactsInBatches(contentResolver, BATCH_LIMIT);
    }

    @Keep2
    public static final String TAG = LogTags.prefixTag("CallerId");

    @Keep2
    public static final String[] NAME_COLUMNS = new String[]{
            "data4",
            "data2",
            "data5",
            "data3",
            "data6"
    };

    /**
     * The *_DATA constants below are positions in this array, so reordering it means changing
     * them. Position 0 has no constant.
     */
    public static final String[] RAW_CONTACT_PROJECTION = new String[] {
            "raw_contacts._id",
            "account_name",
            "account_type",
            "display_name",
            "record_id_in_native",
            "raw_contact_id",
            "data1",
            "data2",
            "is_primary",
            "is_super_primary"
    };

    private static final String NEW_CONTACT_JOIN = "raw_contacts._id = data.raw_contact_id"
            + " AND data.mimetype_id= ?"
            + " AND raw_contacts.deleted=?"
            + " AND raw_contacts.record_id_in_native =? ";

    /**
     * These fill the mimetype_id, deleted and record_id_in_native placeholders, in that order.
     * "-1" must equal NO_NATIVE_ID.
     */
    private static final String[] NEW_CONTACT_ARGS = new String[]{"5", "0", "-1"};

    private static final String NEW_CONTACT_ORDER = "raw_contacts._id ASC ";

    private static final String UPDATE_CONTACT_JOIN =
            "raw_contacts._id = data.raw_contact_id"
                    + " AND data.mimetype_id= ?"
                    + " AND raw_contacts.deleted=?"
                    + " AND raw_contacts.record_id_in_native <>?"
                    + " AND raw_contacts.native_id_needs_update =? ";

    /**
     * The fourth argument selects rows flagged native_id_needs_update.
     */
    private static final String[] UPDATE_CONTACT_ARGS =
            new String[]{"5", "0", "-1", String.valueOf(1)};

    private static final String UPDATE_CONTACT_ORDER = "raw_contacts._id ASC ";

    // Column indexes in RAW_CONTACT_PROJECTION
    public static final int ACCOUNT_NAME_DATA = 1;

    public static final int ACCOUNT_TYPE_DATA = 2;

    public static final int NEW_DISPLAY_NAME_DATA = 3;

    public static final int RECORD_ID_IN_NATIVE_DATA = 4;

    public static final int NEW_RAW_CONTACT_ID_DATA = 5;

    public static final int PHONE_NUMBER_DATA = 6;

    public static final int PHONE_TYPE_DATA = 7;

    public static final int IS_PRIMARY_DATA = 8;

    public static final int IS_SUPER_PRIMARY_DATA = 9;

    // Column indexes in NAME_COLUMNS
    public static final int NAME_PREFIX_INDEX = 0;

    public static final int GIVEN_NAME_INDEX = 1;

    public static final int MIDDLE_NAME_INDEX = 2;

    public static final int FAMILY_NAME_INDEX = 3;

    public static final int NAME_SUFFIX_INDEX = 4;

    public static final int BATCH_LIMIT = 100;

    public static final String MIMETYPE_ID_NAME = "5";

    public static final String NO_NATIVE_ID = "-1";

    public static final String NOT_DELETED = "0";

    public static final String DELETED = "1";

    public static final int FLAG_NONE = 0;

    public static final int FLAG_ONE = 1;

    public static final int FLAG_TRUE = 1;

    public static final int SYNC_MARKER = -863020151;
}
