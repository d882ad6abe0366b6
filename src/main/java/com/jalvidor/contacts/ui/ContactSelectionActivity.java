package com.jalvidor.contacts.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.common.activity.ManagedActivity;
import com.jalvidor.contacts.contract.ContactsContract;
import com.jalvidor.email.R;

import java.util.ArrayList;

/**
 * The "add to contacts" screen for a phone number or e-mail address found in mail:
 * com.jalvidor.unified.browse.WebViewContextMenu (a long-pressed phone number) opens it with
 * ACTION_INSERT_OR_EDIT, com.jalvidor.common.ui.AbstractContactBadge (a sender with no contact)
 * with the insert action; both send the value as the {@link android.provider.ContactsContract.Intents.Insert}
 * extra "phone" or "email".
 * <p>
 * Insert-or-edit lists the contacts by name under a "create new contact" row: a picked contact
 * gets the value as one more phone or e-mail row, the first row makes a new contact of it. The
 * insert action makes the new contact at once.
 * <p>
 * Where the value goes: with "allowBoxerAccountsOnly" (the account of the message is managed) or
 * "allowManagedAccountOnly", only the app's own contacts provider ({@link ContactsContract#BOXER_AUTHORITY});
 * the row is written there directly. Otherwise the platform's contacts, whose own editor takes
 * the value (the insert and edit intents of the platform, with the same extras). No other account
 * is offered, so "allowAccountSwitching" changes nothing.
 */
public class ContactSelectionActivity extends ManagedActivity implements AdapterView.OnItemClickListener {

    private static final String EXTRA_ALLOW_BOXER_ACCOUNTS_ONLY = "allowBoxerAccountsOnly";
    private static final String EXTRA_ALLOW_MANAGED_ACCOUNT_ONLY = "allowManagedAccountOnly";

    private static final String[] PROJECTION = {Contacts._ID, Contacts.DISPLAY_NAME_PRIMARY};
    private static final String SORT_ORDER = Contacts.DISPLAY_NAME_PRIMARY + " COLLATE LOCALIZED ASC";
    private static final int TOKEN_CONTACTS = 1;

    /** The value to add and its kind: an e-mail address wins over a phone number, as the badge sends it. */
    private String value;
    private boolean isEmail;
    /** Whether the value stays in the app's own contacts provider. */
    private boolean appContactsOnly;

    private SimpleCursorAdapter adapter;
    private AsyncQueryHandler queryHandler;

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        final Intent intent = getIntent();
        final String email = intent.getStringExtra(android.provider.ContactsContract.Intents.Insert.EMAIL);
        final String phone = intent.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE);
        isEmail = !TextUtils.isEmpty(email);
        value = isEmail ? email : phone;
        appContactsOnly = intent.getBooleanExtra(EXTRA_ALLOW_BOXER_ACCOUNTS_ONLY, false)
                || intent.getBooleanExtra(EXTRA_ALLOW_MANAGED_ACCOUNT_ONLY, false);

        // Nothing to add.
        if (TextUtils.isEmpty(value)) {
            finish();
            return;
        }

        if (!Intent.ACTION_INSERT_OR_EDIT.equals(intent.getAction())) {
            createContact();
            return;
        }

        final ListView listView = new ListView(this);
        final TextView createRow = (TextView) getLayoutInflater()
                .inflate(android.R.layout.simple_list_item_1, listView, false);
        createRow.setText(R.string.contact_selection_create_new);
        listView.addHeaderView(createRow);
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
                new String[] {Contacts.DISPLAY_NAME_PRIMARY}, new int[] {android.R.id.text1}, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setTitle(R.string.contact_selection_title);

        queryHandler = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // A closed screen or a refused query (no contacts permission) leaves only the
                // "create new contact" row.
                if (isFinishing() || isDestroyed()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                adapter.changeCursor(cursor);
            }
        };
        queryHandler.startQuery(TOKEN_CONTACTS, null, getContactsUri(), PROJECTION, null, null, SORT_ORDER);
    }

    @Override
    public void onDestroy() {
        if (queryHandler != null) {
            queryHandler.cancelOperation(TOKEN_CONTACTS);
        }
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row ("create new contact") has no contact id.
        if (position < ((ListView) parent).getHeaderViewsCount()) {
            createContact();
        } else {
            addToContact(id);
        }
    }

    private Uri getContactsUri() {
        return appContactsOnly ? ContactsContract.BoxerContacts.getContentUri()
                : ContactsContract.NativeContacts.getContentUri();
    }

    /** A new contact holding the value. */
    private void createContact() {
        if (!appContactsOnly) {
            final Intent insert = new Intent(android.provider.ContactsContract.Intents.Insert.ACTION);
            insert.setType(Contacts.CONTENT_TYPE);
            putValue(insert);
            startPlatformEditor(insert);
            return;
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.BoxerRawContacts.getContentUri())
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .build());
        operations.add(valueRow(ContentProviderOperation.newInsert(ContactsContract.BoxerData.getContentUri())
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)));
        applyToAppContacts(operations);
    }

    /** The value as one more row of the picked contact. */
    private void addToContact(long contactId) {
        if (!appContactsOnly) {
            final Intent edit = new Intent(Intent.ACTION_EDIT,
                    ContentUris.withAppendedId(ContactsContract.NativeContacts.getContentUri(), contactId));
            putValue(edit);
            startPlatformEditor(edit);
            return;
        }
        final Uri rawContact = ContactsContract.BoxerRawContacts.getRawContactUri(getContentResolver(),
                ContentUris.withAppendedId(ContactsContract.BoxerContacts.getContentUri(), contactId));
        if (rawContact == null) {
            Toast.makeText(this, R.string.contact_selection_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(valueRow(ContentProviderOperation.newInsert(ContactsContract.BoxerData.getContentUri())
                .withValue(Data.RAW_CONTACT_ID, ContentUris.parseId(rawContact))));
        applyToAppContacts(operations);
    }

    /** The phone or e-mail row of the value, of the "other" type. */
    private ContentProviderOperation valueRow(ContentProviderOperation.Builder builder) {
        if (isEmail) {
            return builder.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, value)
                    .withValue(Email.TYPE, Email.TYPE_OTHER)
                    .build();
        }
        return builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, value)
                .withValue(Phone.TYPE, Phone.TYPE_OTHER)
                .build();
    }

    private void putValue(Intent intent) {
        intent.putExtra(isEmail ? android.provider.ContactsContract.Intents.Insert.EMAIL
                : android.provider.ContactsContract.Intents.Insert.PHONE, value);
    }

    private void startPlatformEditor(Intent intent) {
        try {
            startActivity(intent);
            setResult(RESULT_OK);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, R.string.contact_selection_save_failed, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void applyToAppContacts(ArrayList<ContentProviderOperation> operations) {
        try {
            getContentResolver().applyBatch(ContactsContract.BOXER_AUTHORITY, operations);
            Toast.makeText(this, R.string.contact_selection_saved, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
        } catch (Exception e) {
            Toast.makeText(this, R.string.contact_selection_save_failed, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    @Override
    public boolean usesCustomTheme() {
        return false;
    }
}
