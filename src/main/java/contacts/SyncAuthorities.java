package contacts;

import android.net.Uri;

import com.jalvidor.contacts.contract.ContactsContract;

/**
 * The contacts sync authorities: a managed account's contacts sync into the app's own contacts
 * provider, any other account's into the platform's.
 */
public final class SyncAuthorities {

    private SyncAuthorities() {
    }

    /** The contacts authority an account syncs to: the managed one for a managed account. */
    public static String getAuthority(boolean accountManaged) {
        return accountManaged ? getManagedAuthority() : getNativeAuthority();
    }

    /** The platform contacts provider's authority. */
    public static String getNativeAuthority() {
        return ContactsContract.getNonManagedAuthority();
    }

    /** The app's own contacts provider's authority. */
    public static String getManagedAuthority() {
        return ContactsContract.getManagedAuthority();
    }

    /** The raw contacts of the app's own contacts provider (the one with the native-id columns). */
    public static Uri getRawContactsUri() {
        return ContactsContract.BoxerRawContacts.getContentUri();
    }
}
