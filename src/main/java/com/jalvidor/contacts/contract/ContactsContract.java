/*
 * Builds the content URIs of the tables on the two contacts providers and wraps the few look-ups
 * that need a query. Each Boxer class appends a fixed path to the app's authority URI through
 * boxer(). Most Native classes return the platform's own constant, and the rest build their path
 * on the platform's authority through nativeUri. The paired getters let a caller pick a provider
 * by class and then make the same call on either. The private helpers lookupContact and
 * nameRawContact each run a one-column query and turn the first row's id into a URI on the table
 * the caller names, which lets the Boxer and Native classes share them. The only state is the
 * fixed authority strings and URIs.
 */
package com.jalvidor.contacts.contract;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

/**
 * The contract of the two contacts providers the app reads: its own provider for managed
 * accounts ("Boxer", authority {@value #BOXER_AUTHORITY}), which has the tables and paths of the
 * platform's contacts provider, and the platform's provider itself ("Native", authority
 * {@value #NATIVE_AUTHORITY}). Each table class answers its URIs on one of the two.
 */
public final class ContactsContract {

    /**
     * The authority the app's provider answers to, returned by getManagedAuthority; the Boxer URIs
     * below start from it through BOXER_AUTHORITY_URI.
     */
    public static final String BOXER_AUTHORITY = "com.jalvidor.contacts";
    /**
     * The platform's authority, so the URIs nativeUri builds share the host of the platform's own
     * constants.
     */
    public static final String NATIVE_AUTHORITY = android.provider.ContactsContract.AUTHORITY;

    private static final Uri BOXER_AUTHORITY_URI = Uri.parse("content://" + BOXER_AUTHORITY);
    /**
     * The platform's authority URI, the base of nativeUri and of the Native URIs built here from a
     * path string instead of a platform constant (enterprise contacts, aggregate, display name,
     * stream items).
     */
    private static final Uri NATIVE_AUTHORITY_URI = android.provider.ContactsContract.AUTHORITY_URI;

    /** The directory columns that a directory look-up (the GAL directory of an account) reads. */
    public static final String[] DIRECTORY_PROJECTION = {
            android.provider.ContactsContract.Directory._ID,
            android.provider.ContactsContract.Directory.ACCOUNT_NAME,
            android.provider.ContactsContract.Directory.ACCOUNT_TYPE,
            android.provider.ContactsContract.Directory.DISPLAY_NAME,
            android.provider.ContactsContract.Directory.PACKAGE_NAME,
            android.provider.ContactsContract.Directory.TYPE_RESOURCE_ID
    };

    /**
     * The columns of a GAL contact search (GALQueryHandler's second query): it reads column 0 as the
     * contact id and column 1 as the lookup key.
     */
    public static final String[] l = {
            android.provider.ContactsContract.Contacts._ID,
            android.provider.ContactsContract.Contacts.LOOKUP_KEY
    };

    /**
     * No instances; the contract is only static URIs and helpers.
     */
    private ContactsContract() {
    }

    /** The contact card of a sender (MessageHeaderView), shown by the platform's contacts app. */
    public static final class QuickContact {
        private QuickContact() {
        }

        /**
         * Shows the contact of the lookup URI anchored on the view, through the platform's
         * QuickContact. The last flag's use is stated nowhere (both callers pass true): not read.
         */
        public static void a(Context context, View target, Uri lookupUri, int mode,
                String[] excludeMimes, boolean flag) {
            // The platform anchors the card on the target view's place on screen, and it takes
            // mode and excludeMimes unchanged; the flag goes no further than this method.
            android.provider.ContactsContract.QuickContact.showQuickContact(context, target,
                    lookupUri, mode, excludeMimes);
        }

        /**
         * A sender with no contact row: the platform's show-or-create contact screen for the
         * address, with the name offered for a new contact.
         */
        public static void a(Context context, String name, String address) {
            // The address becomes a mailto URI (mailto: followed by the address). The
            // show-or-create screen matches that address against existing contacts before it
            // offers to create one.
            Intent intent = new Intent(android.provider.ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
                    Uri.fromParts("mailto", address, null));
            intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, name);
            // No new-task flag is set, so the context must be able to start an activity by itself.
            // ActivityNotFoundException reaches the caller when no app handles the intent.
            context.startActivity(intent);
        }
    }

    /** The authority of the managed accounts' contacts: the app's own provider. */
    public static String getManagedAuthority() {
        return BOXER_AUTHORITY;
    }

    /** The authority of the personal accounts' contacts: the platform's provider. */
    public static String getNonManagedAuthority() {
        return NATIVE_AUTHORITY;
    }

    /** The URI whose changes tell that the managed contacts changed. */
    public static Uri getManagedNotificationUri() {
        return BOXER_AUTHORITY_URI;
    }

    /**
     * The platform counterpart of getManagedNotificationUri: the authority URI, under which the
     * platform's contacts tables lie.
     */
    public static Uri getNonManagedNotificationUri() {
        return NATIVE_AUTHORITY_URI;
    }

    public static Uri getBoxerEnterpriseContactUri() {
        return Uri.withAppendedPath(BOXER_AUTHORITY_URI, "contacts/enterprise");
    }

    /**
     * The same contacts/enterprise path on the platform's authority.
     */
    public static Uri getNativeEnterpriseContactUri() {
        return Uri.withAppendedPath(NATIVE_AUTHORITY_URI, "contacts/enterprise");
    }

    /**
     * Uri.withAppendedPath appends the path as already encoded. A path such as data/emails/filter
     * therefore yields three segments, and its characters are not escaped.
     */
    private static Uri boxer(String path) {
        return Uri.withAppendedPath(BOXER_AUTHORITY_URI, path);
    }

    /**
     * The Native counterpart of boxer, for platform paths taken here from a string.
     */
    private static Uri nativeUri(String path) {
        return Uri.withAppendedPath(NATIVE_AUTHORITY_URI, path);
    }

    /** The contact of a lookup URI on the provider of its authority, or null. */
    private static Uri lookupContact(ContentResolver resolver, Uri lookupUri, Uri contactsUri) {
        // Only _ID is asked for. The lookup URI is answered by the provider of its own authority,
        // so a Boxer lookup URI goes to the app's provider.
        Cursor c = resolver.query(lookupUri, new String[] {android.provider.ContactsContract.Contacts._ID},
                null, null, null);
        // ContentResolver.query returns null when no provider answers the authority, and that
        // reads as no contact.
        if (c == null) {
            return null;
        }
        try {
            // Only the first row counts: if the lookup URI finds a row with _ID 42, the result is
            // contactsUri with /42 appended. An empty cursor gives null.
            return c.moveToFirst() ? ContentUris.withAppendedId(contactsUri, c.getLong(0)) : null;
        } finally {
            // Closed in finally, so the cursor is released both on a result and on an exception.
            c.close();
        }
    }

    /** The raw contact that names the contact of the URI, or null. */
    private static Uri nameRawContact(ContentResolver resolver, Uri contactUri, Uri rawContactsUri) {
        // The contact URI itself is queried for NAME_RAW_CONTACT_ID, the raw contact whose name
        // the contact shows.
        Cursor c = resolver.query(contactUri,
                new String[] {android.provider.ContactsContract.Contacts.NAME_RAW_CONTACT_ID},
                null, null, null);
        if (c == null) {
            return null;
        }
        try {
            // A contact whose name comes from raw contact 7 gives rawContactsUri/7; a contact that
            // isn't found gives null.
            return c.moveToFirst() ? ContentUris.withAppendedId(rawContactsUri, c.getLong(0)) : null;
        } finally {
            c.close();
        }
    }

    /** Contacts of the app's provider. */
    public static final class BoxerContacts {
        private BoxerContacts() {
        }

        public static Uri getContentUri() {
            return boxer("contacts");
        }

        /**
         * The base of getLookupUri; a lookup URI is this base plus the key and then the id.
         */
        public static Uri getContentLookupUri() {
            return boxer("contacts/lookup");
        }

        public static Uri getContentFilterUri() {
            return boxer("contacts/filter");
        }

        /** The contacts joined into one (aggregated) view. */
        public static Uri getAggregateUri() {
            // Shares the contacts path prefix with getContentUri; only the last segment,
            // aggregate, differs.
            return boxer("contacts/aggregate");
        }

        /** The contacts by their display names. */
        public static Uri getDisplayNameUri() {
            return boxer("contacts/display_name");
        }

        public static Uri getLookupUri(long contactId, String lookupKey) {
            return ContentUris.withAppendedId(Uri.withAppendedPath(getContentLookupUri(), lookupKey),
                    contactId);
        }

        public static Uri getContactUri(ContentResolver resolver, Uri lookupUri) {
            return lookupContact(resolver, lookupUri, getContentUri());
        }
    }

    /** Contacts of the platform's provider. */
    public static final class NativeContacts {
        private NativeContacts() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.Contacts.CONTENT_URI;
        }

        public static Uri getContentLookupUri() {
            return android.provider.ContactsContract.Contacts.CONTENT_LOOKUP_URI;
        }

        public static Uri getContentFilterUri() {
            return android.provider.ContactsContract.Contacts.CONTENT_FILTER_URI;
        }

        /**
         * The platform counterpart of BoxerContacts.getAggregateUri, built from the same path
         * string.
         */
        public static Uri getAggregateUri() {
            return nativeUri("contacts/aggregate");
        }

        public static Uri getDisplayNameUri() {
            return nativeUri("contacts/display_name");
        }

        /**
         * The platform builds the same key-then-id order under Contacts.CONTENT_LOOKUP_URI.
         */
        public static Uri getLookupUri(long contactId, String lookupKey) {
            return android.provider.ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
        }

        public static Uri getContactUri(ContentResolver resolver, Uri lookupUri) {
            // The platform's own look-up is used here instead of lookupContact; it also gives null
            // when the lookup URI finds no contact.
            return android.provider.ContactsContract.Contacts.lookupContact(resolver, lookupUri);
        }
    }

    public static final class BoxerRawContacts {
        private BoxerRawContacts() {
        }

        public static Uri getContentUri() {
            return boxer("raw_contacts");
        }

        /** The raw contact that names the contact of the URI, or null. */
        public static Uri getRawContactUri(ContentResolver resolver, Uri contactUri) {
            // The id is appended to this class's raw_contacts table, whatever provider the contact
            // URI itself points to, so pass a Boxer contact URI to get a matching result.
            return nameRawContact(resolver, contactUri, getContentUri());
        }
    }

    public static final class NativeRawContacts {
        private NativeRawContacts() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.RawContacts.CONTENT_URI;
        }

        /**
         * Shares nameRawContact with BoxerRawContacts; only the table the id is appended to
         * differs.
         */
        public static Uri getRawContactUri(ContentResolver resolver, Uri contactUri) {
            return nameRawContact(resolver, contactUri, getContentUri());
        }
    }

    public static final class BoxerRawContactsEntity {
        private BoxerRawContactsEntity() {
        }

        public static Uri getContentUri() {
            return boxer("raw_contact_entities");
        }
    }

    public static final class NativeRawContactsEntity {
        private NativeRawContactsEntity() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.RawContactsEntity.CONTENT_URI;
        }
    }

    public static final class BoxerData {
        private BoxerData() {
        }

        public static Uri getContentUri() {
            // The data table; the data kinds in CommonDataKinds are paths beneath it on the Boxer
            // side.
            return boxer("data");
        }
    }

    public static final class NativeData {
        private NativeData() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.Data.CONTENT_URI;
        }
    }

    public static final class BoxerGroups {
        private BoxerGroups() {
        }

        public static Uri getContentUri() {
            return boxer("groups");
        }
    }

    public static final class NativeGroups {
        private NativeGroups() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.Groups.CONTENT_URI;
        }
    }

    public static final class BoxerSyncState {
        private BoxerSyncState() {
        }

        public static Uri getContentUri() {
            return boxer("syncstate");
        }
    }

    public static final class NativeSyncState {
        private NativeSyncState() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.SyncState.CONTENT_URI;
        }
    }

    public static final class BoxerSettings {
        private BoxerSettings() {
        }

        public static Uri getContentUri() {
            return boxer("settings");
        }
    }

    public static final class NativeSettings {
        private NativeSettings() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.Settings.CONTENT_URI;
        }
    }

    public static final class BoxerAggregationExceptions {
        private BoxerAggregationExceptions() {
        }

        public static Uri getContentUri() {
            return boxer("aggregation_exceptions");
        }
    }

    public static final class NativeAggregationExceptions {
        private NativeAggregationExceptions() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.AggregationExceptions.CONTENT_URI;
        }
    }

    public static final class BoxerDirectory {
        private BoxerDirectory() {
        }

        public static Uri getContentUri() {
            return boxer("directories");
        }
    }

    public static final class NativeDirectory {
        private NativeDirectory() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.Directory.CONTENT_URI;
        }
    }

    public static final class BoxerDisplayPhoto {
        private BoxerDisplayPhoto() {
        }

        public static Uri getContentUri() {
            return boxer("display_photo");
        }
    }

    public static final class NativeDisplayPhoto {
        private NativeDisplayPhoto() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.DisplayPhoto.CONTENT_URI;
        }
    }

    public static final class BoxerProviderStatus {
        private BoxerProviderStatus() {
        }

        public static Uri getContentUri() {
            return boxer("provider_status");
        }
    }

    public static final class NativeProviderStatus {
        private NativeProviderStatus() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.ProviderStatus.CONTENT_URI;
        }
    }

    public static final class BoxerStreamItems {
        private BoxerStreamItems() {
        }

        public static Uri getContentUri() {
            return boxer("stream_items");
        }
    }

    public static final class NativeStreamItems {
        private NativeStreamItems() {
        }

        /**
         * Built from the authority URI instead of a platform constant; the path is stream_items on
         * the platform's authority.
         */
        public static Uri getContentUri() {
            return Uri.withAppendedPath(NATIVE_AUTHORITY_URI, "stream_items");
        }
    }

    /**
     * Only the platform side has a profile URI in this contract; there is no Boxer profile class.
     */
    public static final class NativeProfile {
        private NativeProfile() {
        }

        public static Uri getContentUri() {
            return android.provider.ContactsContract.Profile.CONTENT_URI;
        }
    }

    /** The data kinds (email, phone, ...) of both providers. */
    public static final class CommonDataKinds {
        private CommonDataKinds() {
        }

        public static final class BoxerEmail {
            private BoxerEmail() {
            }

            public static Uri getContentUri() {
                return boxer("data/emails");
            }

            public static Uri getContentFilterUri() {
                // One segment deeper than getContentUri: data/emails/filter.
                return boxer("data/emails/filter");
            }
        }

        public static final class NativeEmail {
            private NativeEmail() {
            }

            public static Uri getContentUri() {
                return android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            }

            public static Uri getContentFilterUri() {
                return android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI;
            }
        }

        public static final class BoxerPhone {
            private BoxerPhone() {
            }

            public static Uri getContentUri() {
                return boxer("data/phones");
            }

            public static Uri getContentLookupUri() {
                // The phone look-up sits at phone_lookup directly on the authority, not under
                // data, in the same way as the platform's PhoneLookup next to its data table.
                return boxer("phone_lookup");
            }
        }

        public static final class NativePhone {
            private NativePhone() {
            }

            public static Uri getContentUri() {
                return android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            }

            public static Uri getContentLookupUri() {
                // PhoneLookup's filter URI, not Phone's: a number appended to it finds the
                // contacts that have that number.
                return android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
            }
        }

        public static final class BoxerCallable {
            private BoxerCallable() {
            }

            public static Uri getContentUri() {
                // The Boxer counterpart of the platform's Callable kind, at data/callables.
                return boxer("data/callables");
            }

            public static Uri getContentFilterUri() {
                return boxer("data/callables/filter");
            }
        }

        public static final class NativeCallable {
            private NativeCallable() {
            }

            public static Uri getContentUri() {
                // On the platform, Callable covers the data rows that can be called, which are
                // phone numbers and SIP addresses.
                return android.provider.ContactsContract.CommonDataKinds.Callable.CONTENT_URI;
            }

            public static Uri getContentFilterUri() {
                return android.provider.ContactsContract.CommonDataKinds.Callable.CONTENT_FILTER_URI;
            }
        }

        public static final class BoxerStructuredPostal {
            private BoxerStructuredPostal() {
            }

            public static Uri getContentUri() {
                // Postal addresses are at data/postals on the Boxer side.
                return boxer("data/postals");
            }
        }

        public static final class NativeStructuredPostal {
            private NativeStructuredPostal() {
            }

            public static Uri getContentUri() {
                return android.provider.ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI;
            }
        }
    }
}
