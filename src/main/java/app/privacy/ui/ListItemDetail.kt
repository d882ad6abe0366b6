package app.privacy.ui

import com.lanrilor.privacy.AWPrivacyPermissionType

/**
 * A data class that holds the details for a single item in a list view, such as a row in the app permission or device management list.
 *
 * @property title The main title of the list item.
 * @property summary The secondary text of the list item.
 * @property imageId The type of permission associated with this item, often used to determine an icon.
 * @property webClipsId An optional resource ID for a web clip item.
 */
data class ListItemDetail(
    var title: String,
    var summary: String?,
    var imageId: AWPrivacyPermissionType?,
    var webClipsId: Int? = null
) {
    /**
     * Only toString is replaced, printing the AWPrivacyFragmentListItemDetail name. equals and
     * hashCode are still generated from all four mutable properties, so mutating an item changes
     * its hash.
     */
    override fun toString(): String {
        return "AWPrivacyFragmentListItemDetail(title=$title, summary=$summary, imageId=$imageId, webClipsId=$webClipsId)"
    }
}
