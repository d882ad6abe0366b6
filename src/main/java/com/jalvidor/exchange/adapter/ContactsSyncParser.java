/*
 * Turns the Commands block of a contacts Sync response into ContentProviderOperations on the
 * account's raw contacts and their data rows. DepTypeA.parse walks down to each collection and
 * calls parseCommands. parseCommands sends each Add or Change to parseItem and each Delete or
 * SoftDelete to parseDelete, and these only queue operations in the shared operations list. The
 * list is applied whenever it reaches the batch threshold after a command, and once more at the
 * end of the block, so the contacts are stored before DepTypeA takes the new sync key. The
 * Responses block is skipped whole.
 */
package com.jalvidor.exchange.adapter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import androidx.annotation.NonNull;

import com.jalvidor.contacts.contract.ContactsUris;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.service.EasContactsSyncHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Parses the response to an EAS Sync command of a contacts collection and stores the server's
 * contacts as raw contacts of the account (sourceId = the item's ServerId) in the contacts
 * provider the account uses ({@link ContactsUris}): name, e-mail addresses, phone numbers and
 * company/title. Deletes remove the raw contact of that ServerId. Nothing is sent back up.
 *
 * Tags are page * 64 + token, as {@link EmailSyncParser} reads them: AirSync (page 0) and
 * Contacts (page 1, 64). The Sync / Collections / Collection walk is {@link DepTypeA}'s.
 */
public class ContactsSyncParser extends DepTypeA {

    private static final String PARSER_NAME = "ContactsSyncParser";

    /**
     * AirSync page 0 tokens, so each tag equals its token; Add and Change share parseItem, and
     * Delete and SoftDelete share parseDelete.
     */
    private static final int COMMAND_ADD = 7;
    private static final int COMMAND_CHANGE = 8;
    private static final int COMMAND_DELETE = 9;
    private static final int COMMAND_SOFT_DELETE = 33;
    private static final int SERVER_ID = 13;
    private static final int APPLICATION_DATA = 29;

    // Contacts code page 1.
    private static final int BUSINESS2_PHONE = 64 + 0x0C;
    private static final int BUSINESS_PHONE = 64 + 0x13;
    private static final int COMPANY_NAME = 64 + 0x19;
    private static final int EMAIL1 = 64 + 0x1B;
    private static final int EMAIL2 = 64 + 0x1C;
    private static final int EMAIL3 = 64 + 0x1D;
    private static final int FILE_AS = 64 + 0x1E;
    private static final int FIRST_NAME = 64 + 0x1F;
    private static final int HOME2_PHONE = 64 + 0x20;
    private static final int HOME_PHONE = 64 + 0x27;
    private static final int JOB_TITLE = 64 + 0x28;
    private static final int LAST_NAME = 64 + 0x29;
    private static final int MIDDLE_NAME = 64 + 0x2A;
    private static final int MOBILE_PHONE = 64 + 0x2B;

    /** Operations applied in one batch at most (a batch is applied between items). */
    private static final int MAX_OPERATIONS_PER_BATCH = 200;

    /**
     * The device account whose name and type are written on inserted raw contacts and appended to
     * every URI by asSyncAdapter; it is separate from the provider Account that picks the contacts
     * URIs and authority.
     */
    @NonNull
    private final android.accounts.Account accountManagerAccount;

    /**
     * Operations queued by the current items and not yet applied. Indexes in this list serve as
     * back references, so it is cleared only by applyOperations, and that runs only between items.
     */
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    public ContactsSyncParser(@NonNull final Context context, @NonNull final ContentResolver resolver,
                              @NonNull final InputStream in, @NonNull final Mailbox mailbox,
                              @NonNull final Account account,
                              @NonNull final android.accounts.Account accountManagerAccount)
            throws IOException {
        super(context, resolver, in, mailbox, account);
        this.accountManagerAccount = accountManagerAccount;
    }

    @Override
    public String getParserName() {
        return PARSER_NAME;
    }

    @Override
    public void onStart() {
    }

    /** Removes the account's contacts, as the contacts syncer's wipe does. */
    @Override
    public void wipe() {
        EasContactsSyncHandler.wipeAccount(context, account);
    }

    /** Nothing is sent up, so the server's answers to local changes are skipped. */
    @Override
    public void parseResponses() throws IOException {
        // skipTag drops the whole Responses element with its children, so none of its contents
        // reach the provider.
        skipTag();
    }

    /** The commands are already stored (at the end of their block) before the new sync key is taken. */
    @Override
    public void commitSyncKey() {
    }

    @Override
    public void parseCommands() throws IOException {
        // 22 is the tag whose case in DepTypeA.parseCollection calls this method, so the loop ends
        // at the end of that same element.
        while (readUntilEndTag(22) != END) {
            switch (tagToken) {
                case COMMAND_ADD:
                case COMMAND_CHANGE:
                    parseItem(tagToken);
                    break;
                case COMMAND_DELETE:
                case COMMAND_SOFT_DELETE:
                    parseDelete(tagToken);
                    break;
                default:
                    skipTag();
            }
            // The size is checked only after a whole command, so a batch can pass 200 by the
            // operations of its last item; an item's insert and its data rows then always land in
            // the same batch, which their back reference needs. For example, 198 queued plus an
            // item of 5 operations gives a batch of 203.
            if (operations.size() >= MAX_OPERATIONS_PER_BATCH) {
                applyOperations();
            }
        }
        // Applies what is left, so every command of the block is stored before this method
        // returns; an empty list is skipped inside applyOperations.
        applyOperations();
    }

    /** The values of one server contact. */
    private static final class ContactData {
        /**
         * Each field keeps the last value read for its tag; a field whose tag was absent stays
         * null.
         */
        String firstName;
        String middleName;
        String lastName;
        String fileAs;
        String companyName;
        String jobTitle;
        final ArrayList<String> emails = new ArrayList<>();
        /**
         * phoneTypes and phones are parallel lists: index i of one belongs to index i of the
         * other, which addPhone keeps by adding to both or to neither.
         */
        final ArrayList<Integer> phoneTypes = new ArrayList<>();
        final ArrayList<String> phones = new ArrayList<>();

        void addPhone(final int type, final String number) {
            if (!TextUtils.isEmpty(number)) {
                phoneTypes.add(type);
                phones.add(number);
            }
        }
    }

    /** An Add or a Change: the item's raw contact is (re)written with the item's data. */
    private void parseItem(final int command) throws IOException {
        String serverId = null;
        ContactData data = null;
        while (readUntilEndTag(command) != END) {
            if (tagToken == SERVER_ID) {
                serverId = readStringValue();
            } else if (tagToken == APPLICATION_DATA) {
                data = parseApplicationData();
            } else {
                skipTag();
            }
        }
        // A command without a ServerId, or without ApplicationData, queues nothing: there is no
        // raw contact to address or no data to write.
        if (serverId == null || data == null) {
            return;
        }
        // A negative result means the provider holds no raw contact of this ServerId for the
        // account, and a new one is inserted.
        final long rawContactId = findRawContactId(serverId);
        final int backReference;
        if (rawContactId < 0) {
            // The insert's index in the pending list: the data rows of this item point at it with
            // a back reference, so the raw contact id assigned when the batch is applied fills
            // their RAW_CONTACT_ID. With 4 operations already queued, the insert sits at 4 and
            // each data row refers to 4.
            backReference = operations.size();
            operations.add(ContentProviderOperation.newInsert(asSyncAdapter(ContactsUris.getRawContactsUri(account)))
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountManagerAccount.name)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountManagerAccount.type)
                    .withValue(ContactsContract.RawContacts.SOURCE_ID, serverId)
                    .build());
        } else {
            // -1 makes newDataInsert write the stored rawContactId instead of a back reference.
            backReference = -1;
            // A Change carries the whole item: the data rows written before are replaced.
            operations.add(ContentProviderOperation.newDelete(asSyncAdapter(ContactsUris.getDataUri(account)))
                    .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? AND "
                                    + ContactsContract.Data.MIMETYPE + " IN (?,?,?,?)",
                            new String[] {Long.toString(rawContactId),
                                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                                    CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                                    CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                                    CommonDataKinds.Organization.CONTENT_ITEM_TYPE})
                    .build());
        }

        // A name row is written when any of the four name parts is present; the missing parts go
        // in as null values, and FileAs becomes the display name.
        if (!TextUtils.isEmpty(data.firstName) || !TextUtils.isEmpty(data.middleName)
                || !TextUtils.isEmpty(data.lastName) || !TextUtils.isEmpty(data.fileAs)) {
            operations.add(newDataInsert(rawContactId, backReference,
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, data.firstName)
                    .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, data.middleName)
                    .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, data.lastName)
                    .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, data.fileAs)
                    .build());
        }
        // Every address is stored with the work type, whichever of the three e-mail tags it came
        // in.
        for (final String email : data.emails) {
            operations.add(newDataInsert(rawContactId, backReference, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Email.DATA, email)
                    .withValue(CommonDataKinds.Email.TYPE, CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        // Phones are written in the order their tags were read, each with the type addPhone
        // recorded for it.
        for (int i = 0; i < data.phones.size(); i++) {
            operations.add(newDataInsert(rawContactId, backReference, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Phone.NUMBER, data.phones.get(i))
                    .withValue(CommonDataKinds.Phone.TYPE, data.phoneTypes.get(i))
                    .build());
        }
        // One organization row holds both company and title when either is present.
        if (!TextUtils.isEmpty(data.companyName) || !TextUtils.isEmpty(data.jobTitle)) {
            operations.add(newDataInsert(rawContactId, backReference,
                    CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Organization.COMPANY, data.companyName)
                    .withValue(CommonDataKinds.Organization.TITLE, data.jobTitle)
                    .withValue(CommonDataKinds.Organization.TYPE, CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }
    }

    /**
     * Reads one ApplicationData element into a new ContactData; unlisted tags are skipped with
     * their children, and a repeated tag overwrites a name field but adds another e-mail or phone.
     */
    private ContactData parseApplicationData() throws IOException {
        final ContactData data = new ContactData();
        while (readUntilEndTag(APPLICATION_DATA) != END) {
            switch (tagToken) {
                case FIRST_NAME:
                    data.firstName = readStringValue();
                    break;
                case MIDDLE_NAME:
                    data.middleName = readStringValue();
                    break;
                case LAST_NAME:
                    data.lastName = readStringValue();
                    break;
                case FILE_AS:
                    data.fileAs = readStringValue();
                    break;
                case COMPANY_NAME:
                    data.companyName = readStringValue();
                    break;
                case JOB_TITLE:
                    data.jobTitle = readStringValue();
                    break;
                case EMAIL1:
                case EMAIL2:
                case EMAIL3:
                    // The server may send the address as "Name" <address>: the address is kept.
                    final String email = readStringValue();
                    // An empty value gives no tokens; otherwise only the first token's address is
                    // kept, so a value naming two recipients yields one address and a value with
                    // no address part yields none.
                    final Rfc822Token[] tokens =
                            TextUtils.isEmpty(email) ? new Rfc822Token[0] : Rfc822Tokenizer.tokenize(email);
                    if (tokens.length > 0 && !TextUtils.isEmpty(tokens[0].getAddress())) {
                        data.emails.add(tokens[0].getAddress());
                    }
                    break;
                // Both home tags map to TYPE_HOME and both business tags to TYPE_WORK, so two
                // numbers of one kind become two rows of the same type.
                case HOME_PHONE:
                case HOME2_PHONE:
                    data.addPhone(CommonDataKinds.Phone.TYPE_HOME, readStringValue());
                    break;
                case BUSINESS_PHONE:
                case BUSINESS2_PHONE:
                    data.addPhone(CommonDataKinds.Phone.TYPE_WORK, readStringValue());
                    break;
                case MOBILE_PHONE:
                    data.addPhone(CommonDataKinds.Phone.TYPE_MOBILE, readStringValue());
                    break;
                default:
                    skipTag();
            }
        }
        return data;
    }

    private void parseDelete(final int command) throws IOException {
        String serverId = null;
        while (readUntilEndTag(command) != END) {
            if (tagToken == SERVER_ID) {
                serverId = readStringValue();
            } else {
                skipTag();
            }
        }
        // A delete without a ServerId queues nothing.
        if (serverId == null) {
            return;
        }
        // Deletes by SourceId through the account-scoped URI, so a ServerId with no stored raw
        // contact removes no row.
        operations.add(ContentProviderOperation.newDelete(asSyncAdapter(ContactsUris.getRawContactsUri(account)))
                .withSelection(ContactsContract.RawContacts.SOURCE_ID + "=?", new String[] {serverId})
                .build());
    }

    /** A data row of the raw contact: the stored one, or the one inserted at backReference. */
    private ContentProviderOperation.Builder newDataInsert(final long rawContactId, final int backReference,
                                                           final String mimeType) {
        // Every data row carries its MIME type; the caller adds the columns of that kind and
        // builds it.
        final ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(asSyncAdapter(ContactsUris.getDataUri(account)))
                        .withValue(ContactsContract.Data.MIMETYPE, mimeType);
        // backReference is non-negative only for a raw contact inserted by this same item.
        if (backReference >= 0) {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReference);
        } else {
            builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        }
        return builder;
    }

    /** The id of the account's raw contact of that ServerId, or -1. */
    private long findRawContactId(@NonNull final String serverId) {
        // Only the _ID column is read, through the sync-adapter URI scoped to the account, and the
        // first match is taken if several raw contacts share the SourceId.
        final Cursor cursor = contentResolver.query(asSyncAdapter(ContactsUris.getRawContactsUri(account)),
                new String[] {ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.SOURCE_ID + "=?", new String[] {serverId}, null);
        // A null cursor counts as no match, so the item is inserted as new.
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // The cursor is closed on every path, including when getLong throws.
            cursor.close();
        }
    }

    private void applyOperations() throws IOException {
        // An empty list makes no provider call.
        if (operations.isEmpty()) {
            return;
        }
        try {
            // The batch is applied in one call to the authority of the account's contacts
            // provider; a failure there becomes an IOException naming the mailbox id, which ends
            // the parse.
            contentResolver.applyBatch(ContactsUris.getAuthority(account), operations);
        } catch (RemoteException | OperationApplicationException e) {
            throw new IOException("Unable to store the contacts of mailbox " + mailbox.id, e);
        } finally {
            // The list is cleared whether or not the batch succeeded, so a failed batch is never
            // applied a second time and no back-reference index carries over into the next batch.
            operations.clear();
        }
    }

    /**
     * Scopes the URI to the account and marks the caller as its sync adapter, as
     * EasContactsSyncHandler.wipeAccount does.
     */
    private Uri asSyncAdapter(@NonNull final Uri uri) {
        // The name and type parameters come from accountManagerAccount, and
        // CALLER_IS_SYNCADAPTER=true tells the provider that the change comes from the account's
        // sync adapter.
        return uri.buildUpon()
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountManagerAccount.name)
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountManagerAccount.type)
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
    }
}
