/*
 * Adapts an EWS Item to MailMessageItem, and EWSEmailItem builds on it with a typed EmailMessage.
 */
package ews.model

import app.availability.MailMessageItem
import ews.mail.getItemProperty
import microsoft.exchange.webservices.data.core.service.item.Item

open class EwsItem internal constructor(val item: Item) : MailMessageItem {

    override val id: String
        get() = item.id.uniqueId

    /**
     * Read through getItemProperty; the result is null when the item has no parentFolderId.
     */
    override fun getParentFolderUniqueId(): String? =
        getItemProperty(item) { it.parentFolderId?.uniqueId }

    override val isDraft: Boolean?
        get() = getItemProperty(item) { it.isDraft }
}
