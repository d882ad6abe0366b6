package provider

import android.net.Uri
import com.jalvidor.contacts.contract.ContactsContract

/**
 * The tables that the caller-ID sync (app.contacts.ContactSync) copies between: the app's own
 * contacts provider (its raw contacts, their rows joined with their data, and the map of the copies
 * made in the device's provider), and the raw contacts of the device's own provider, where the
 * copies carry sync1 = ContactSync.SYNC_MARKER (what clearNativeContacts selects on).
 */
enum class ContactsUris(val uri: Uri) {
    /** The app's raw contacts (record_id_in_native, native_id_needs_update). */
    RAW_CONTACTS(ContactsContract.BoxerRawContacts.getContentUri()),

    /** The app's raw contacts joined with their data rows ("raw_contacts._id = data.raw_contact_id"). */
    RAW_CONTACT_DATA(Uri.withAppendedPath(authorityUri(), "raw_contact_data")),

    /** The copies made in the device's provider: its raw contacts, tagged by their sync1. */
    CONTACTS(android.provider.ContactsContract.RawContacts.CONTENT_URI),

    /** The app's map of the ids of those copies (record_id_in_native). */
    NATIVE_ID_MAP(Uri.withAppendedPath(authorityUri(), "native_id_map"));

    companion object {
        /** The authority of the app's contacts provider, where the batches on its tables go. */
        @JvmStatic
        val authority: String
            get() = ContactsContract.BOXER_AUTHORITY
    }
}

private fun authorityUri(): Uri = Uri.parse("content://" + ContactsContract.BOXER_AUTHORITY)
