package app.contacts.loader

import contactlist.ContactListItem
import contactlist.EmailListCursor

/**
 * Receives the smart recipients that SmartRecipientLoaderCallbacks loads.
 */
interface SmartRecipientCallBack {
    fun onSmartRecipientsLoaded(cursor: EmailListCursor<ContactListItem>)
}
