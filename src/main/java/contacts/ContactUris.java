package contacts;

import android.net.Uri;

import com.jalvidor.contacts.contract.ContactsContract;

/**
 * Lookup URIs of a contact in whichever contacts provider a lookup ran against: the app's own
 * provider for its authority, the platform's provider for any other.
 */
public final class ContactUris {

    private ContactUris() {
    }

    /** The lookup URI of the contact with the given id and lookup key under the given authority. */
    public static Uri getLookupUri(String authority, long contactId, String lookupKey) {
        if (ContactsContract.BOXER_AUTHORITY.equals(authority)) {
            return ContactsContract.BoxerContacts.getLookupUri(contactId, lookupKey);
        }
        return ContactsContract.NativeContacts.getLookupUri(contactId, lookupKey);
    }
}
