/*
 * Maps a contacts provider authority string to the matching content, lookup, filter or helper URI.
 * Every method compares the authority to "com.jalvidor.contacts" with String.equals and returns
 * the Boxer variant from ContactsContract on a match, otherwise the native one. Any other string,
 * including "com.android.contacts" or an unknown authority, therefore falls to native. The class
 * holds no state, and two methods also pass a ContentResolver through to resolve a URI and may
 * return null.
 */
package com.jalvidor.contacts.contract;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ContactsUrisByAuthority {
    /**
     * The match is exact and case-sensitive: "com.jalvidor.contacts" gives BoxerContacts, while
     * "COM.JALVIDOR.CONTACTS" gives NativeContacts. A null authority throws NullPointerException,
     * since equals is called on it.
     */
    @NonNull
    public static Uri getContactsUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerContacts.getContentUri() : ContactsContract.NativeContacts.getContentUri();
    }

    /**
     * Returns the lookup-based URI for the authority's contacts table, taken from
     * getContentLookupUri of the chosen contacts class.
     */
    @NonNull
    public static Uri getContactsLookupUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerContacts.getContentLookupUri() : ContactsContract.NativeContacts.getContentLookupUri();
    }

    /**
     * Returns the aggregate URI from the chosen contacts class. Like every method here, it needs
     * no account, only the authority string.
     */
    @NonNull
    public static Uri getContactsAggregateUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerContacts.getAggregateUri() : ContactsContract.NativeContacts.getAggregateUri();
    }

    /**
     * Email data URIs come from the BoxerEmail or NativeEmail kind under CommonDataKinds.
     */
    @NonNull
    public static Uri getEmailUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.CommonDataKinds.BoxerEmail.getContentUri()
                : ContactsContract.CommonDataKinds.NativeEmail.getContentUri();
    }

    /**
     * Filter variant of the email URI, using the same authority choice.
     */
    @NonNull
    public static Uri getEmailFilterUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.CommonDataKinds.BoxerEmail.getContentFilterUri()
                : ContactsContract.CommonDataKinds.NativeEmail.getContentFilterUri();
    }

    @NonNull
    public static Uri getPhoneUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.CommonDataKinds.BoxerPhone.getContentUri()
                : ContactsContract.CommonDataKinds.NativePhone.getContentUri();
    }

    /**
     * Phone lookup URI from BoxerPhone or NativePhone, chosen by the same exact string test.
     */
    @NonNull
    public static Uri getPhoneLookupUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.CommonDataKinds.BoxerPhone.getContentLookupUri()
                : ContactsContract.CommonDataKinds.NativePhone.getContentLookupUri();
    }

    /**
     * Callable data URI, picked between BoxerCallable and NativeCallable.
     */
    @NonNull
    public static Uri getCallableUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.CommonDataKinds.BoxerCallable.getContentUri()
                : ContactsContract.CommonDataKinds.NativeCallable.getContentUri();
    }

    @NonNull
    public static Uri getCallableFilterUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.CommonDataKinds.BoxerCallable.getContentFilterUri()
                : ContactsContract.CommonDataKinds.NativeCallable.getContentFilterUri();
    }

    @NonNull
    public static Uri getStructuredPostalUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.CommonDataKinds.BoxerStructuredPostal.getContentUri()
                : ContactsContract.CommonDataKinds.NativeStructuredPostal.getContentUri();
    }

    /**
     * Builds a lookup URI for one contact from its id and lookup key, both passed unchanged to the
     * chosen contacts class. For example, authority "com.jalvidor.contacts" with id 42 and key
     * "abc" goes to BoxerContacts.getLookupUri(42, "abc").
     */
    @NonNull
    public static Uri getContactLookupUri(@NonNull String authority, long contactId, @NonNull String lookupKey)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerContacts.getLookupUri(contactId, lookupKey)
                : ContactsContract.NativeContacts.getLookupUri(contactId, lookupKey);
    }

    @NonNull
    public static Uri getRawContactsUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerRawContacts.getContentUri() : ContactsContract.NativeRawContacts.getContentUri();
    }

    /**
     * Passes the resolver and uri to the chosen raw contacts class to resolve a raw contact URI.
     * The result may be null, so callers must check it.
     */
    @Nullable
    public static Uri getRawContactUriFromResolver(@NonNull String authority, @NonNull ContentResolver resolver, @NonNull Uri uri)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerRawContacts.getRawContactUri(resolver, uri)
                : ContactsContract.NativeRawContacts.getRawContactUri(resolver, uri);
    }

    @NonNull
    public static Uri getDirectoryUri(@NonNull String authority)
    {
        // Directory URI, from BoxerDirectory or NativeDirectory.
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerDirectory.getContentUri() : ContactsContract.NativeDirectory.getContentUri();
    }

    @NonNull
    public static Uri getProviderStatusUri(@NonNull String authority)
    {
        // Provider status URI for the chosen provider.
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerProviderStatus.getContentUri() : ContactsContract.NativeProviderStatus.getContentUri();
    }

    @NonNull
    public static Uri getGroupsUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerGroups.getContentUri() : ContactsContract.NativeGroups.getContentUri();
    }

    @NonNull
    public static Uri getDataUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerData.getContentUri() : ContactsContract.NativeData.getContentUri();
    }

    @NonNull
    public static Uri getRawContactsEntityUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerRawContactsEntity.getContentUri() : ContactsContract.NativeRawContactsEntity.getContentUri();
    }

    /**
     * The enterprise contact URI comes from ContactsContract's top-level getters rather than a
     * nested class.
     */
    @NonNull
    public static Uri getEnterpriseContactUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.getBoxerEnterpriseContactUri() : ContactsContract.getNativeEnterpriseContactUri();
    }

    /**
     * Same pattern as getRawContactUriFromResolver but for contacts: it may return null, and the
     * uri is handed on unchanged.
     */
    @Nullable
    public static Uri getContactUriFromResolver(@NonNull String authority, @NonNull ContentResolver resolver, Uri uri)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerContacts.getContactUri(resolver, uri)
                : ContactsContract.NativeContacts.getContactUri(resolver, uri);
    }

    @NonNull
    public static Uri getContactsFilterUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerContacts.getContentFilterUri() : ContactsContract.NativeContacts.getContentFilterUri();
    }

    /**
     * Display name URI from the chosen contacts class.
     */
    @NonNull
    public static Uri getContactsDisplayNameUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerContacts.getDisplayNameUri() : ContactsContract.NativeContacts.getDisplayNameUri();
    }

    /**
     * Aggregation exceptions URI, Boxer or native by the authority string.
     */
    @NonNull
    public static Uri getAggregationExceptionsUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerAggregationExceptions.getContentUri()
                : ContactsContract.NativeAggregationExceptions.getContentUri();
    }

    @NonNull
    public static Uri getSettingsUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerSettings.getContentUri() : ContactsContract.NativeSettings.getContentUri();
    }

    @NonNull
    public static Uri getSyncStateUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerSyncState.getContentUri() : ContactsContract.NativeSyncState.getContentUri();
    }

    /**
     * Display photo URI for the authority. The string is compared on every call and nothing is
     * cached.
     */
    @NonNull
    public static Uri getDisplayPhotoUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerDisplayPhoto.getContentUri() : ContactsContract.NativeDisplayPhoto.getContentUri();
    }

    /**
     * Stream items URI, following the same exact-match rule as every other method here.
     */
    @NonNull
    public static Uri getStreamItemsUri(@NonNull String authority)
    {
        return (authority.equals("com.jalvidor.contacts")) ? ContactsContract.BoxerStreamItems.getContentUri() : ContactsContract.NativeStreamItems.getContentUri();
    }
}
