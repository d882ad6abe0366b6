/*
 * Picks contacts provider URIs and authorities for an account. Each account-taking method asks
 * Account.isBoxerContactsEnabled and delegates to its Boxer or native twin, which returns either a
 * fixed authority string or a content URI from a ContactsContract nested class. Nothing is cached,
 * so a change in the account's flag takes effect on the next call. The class holds no state and is
 * used only through its static methods.
 */
package com.jalvidor.contacts.contract;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;

/**
 * Provides contacts URIs for either the Boxer contacts provider or the native contacts
 * provider, chosen according to the account.
 *
 * See #ContactsUrisByAuthority for the authority agnostic version of this class.
 */

public class ContactsUris
{
    /**
     * Private so the class is used only through its static methods.
     */
    private ContactsUris()
    {
        // Intentionally empty constructor to prevent instantiation
    }

    /**
     * Returns "com.jalvidor.contacts" when the account has Boxer contacts enabled, otherwise
     * "com.android.contacts". The result can be passed to ContactsUrisByAuthority, whose methods
     * pick Boxer URIs only for the first of these strings.
     */
    @NonNull
    public static String getAuthority(@NonNull Account account)
    {
        return (account.isBoxerContactsEnabled()) ? getBoxerAuthority() : getNativeAuthority();
    }

    /**
     * Get the boxer contacts authority used to access the boxer contacts provider
     * @return the boxer contacts authority
     */
    @NonNull
    public static String getBoxerAuthority()
    {
        // Must stay identical to the literal compared in ContactsUrisByAuthority, or authorities
        // from here would be routed to native URIs there.
        return "com.jalvidor.contacts";
    }

    /**
     * Get the native contacts authority used to access the native contacts provider
     * @return the native contacts authority
     */
    @NonNull
    public static String getNativeAuthority()
    {
        return "com.android.contacts";
    }

    /**
     * Uses the same flag test as getAuthority, so the URI and the authority chosen for one account
     * agree as long as the flag does not change between calls.
     */
    @NonNull
    public static Uri getContactsUri(@NonNull Account account)
    {
        return (account.isBoxerContactsEnabled()) ? getBoxerContactsUri() : getNativeContactsUri();
    }

    @NonNull
    public static Uri getBoxerContactsUri()
    {
        return ContactsContract.BoxerContacts.getContentUri();
    }

    @NonNull
    public static Uri getNativeContactsUri()
    {
        return ContactsContract.NativeContacts.getContentUri();
    }

    /**
     * Selects BoxerRawContacts or NativeRawContacts, so these are raw contacts rather than
     * aggregated contacts.
     */
    @NonNull
    public static Uri getRawContactsUri(@NonNull Account account)
    {
        return (account.isBoxerContactsEnabled()) ? getBoxerRawContactsUri() : getNativeRawContactsUri();
    }

    @NonNull
    public static Uri getBoxerRawContactsUri()
    {
        return ContactsContract.BoxerRawContacts.getContentUri();
    }

    @NonNull
    public static Uri getNativeRawContactsUri()
    {
        return ContactsContract.NativeRawContacts.getContentUri();
    }

    /**
     * Chooses between the two sync state URIs by the account flag. The account must be non-null,
     * since its method is called directly.
     */
    @NonNull
    public static Uri getSyncStateUri(@NonNull Account account)
    {
        return (account.isBoxerContactsEnabled()) ? getBoxerSyncStateUri() : getNativeSyncStateUri();
    }

    @NonNull
    public static Uri getBoxerSyncStateUri()
    {
        return ContactsContract.BoxerSyncState.getContentUri();
    }

    @NonNull
    public static Uri getNativeSyncStateUri()
    {
        return ContactsContract.NativeSyncState.getContentUri();
    }

    @NonNull
    public static Uri getGroupsUri(@NonNull Account account)
    {
        return (account.isBoxerContactsEnabled()) ? getBoxerGroupsUri() : getNativeGroupsUri();
    }

    @NonNull
    public static Uri getBoxerGroupsUri()
    {
        return ContactsContract.BoxerGroups.getContentUri();
    }

    @NonNull
    public static Uri getNativeGroupsUri()
    {
        return ContactsContract.NativeGroups.getContentUri();
    }

    /**
     * Data rows come from BoxerData or NativeData, chosen by the same flag.
     */
    @NonNull
    public static Uri getDataUri(@NonNull Account account)
    {
        return (account.isBoxerContactsEnabled()) ? getBoxerDataUri() : getNativeDataUri();
    }

    @NonNull
    public static Uri getBoxerDataUri()
    {
        return ContactsContract.BoxerData.getContentUri();
    }

    @NonNull
    public static Uri getNativeDataUri()
    {
        return ContactsContract.NativeData.getContentUri();
    }

    @NonNull
    public static Uri getRawContactsEntityUri(@NonNull Account account)
    {
        return (account.isBoxerContactsEnabled()) ? getBoxerRawContactsEntityUri() : getNativeRawContactsEntityUri();
    }

    @NonNull
    public static Uri getBoxerRawContactsEntityUri()
    {
        return ContactsContract.BoxerRawContactsEntity.getContentUri();
    }

    @NonNull
    public static Uri getNativeRawContactsEntityUri()
    {
        return ContactsContract.NativeRawContactsEntity.getContentUri();
    }

    /**
     * Settings follow the same rule, while each native or Boxer getter below it returns its URI
     * without looking at any account.
     */
    @NonNull
    public static Uri getSettingsUri(@NonNull Account account)
    {
        return (account.isBoxerContactsEnabled()) ? getBoxerSettingsUri() : getNativeSettingsUri();
    }

    @NonNull
    public static Uri getBoxerSettingsUri()
    {
        return ContactsContract.BoxerSettings.getContentUri();
    }

    @NonNull
    public static Uri getNativeSettingsUri()
    {
        return ContactsContract.NativeSettings.getContentUri();
    }
}
