/*
 * Describes one calendar and its sharing and editing flags as an immutable value, with one
 * accessor per field. Because it is a data class, equals and hashCode compare every constructor
 * field, including permissions. Two copies that differ only in their permission list are therefore
 * unequal.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.CalendarColorDM
import com.jalvidor.msgraph.domain.calendar.model.response.OnlineMeetingProviderTypeDM

/**
 * The id must be non-null; the name, colours, change key, owner and provider list may all be null.
 */
data class Calendar2 (

    private val id: String,
    private val name: String?,
    private val color: CalendarColorDM?,
    private val hexColor: String?,
    private val changeKey: String?,
    private val canEdit: Boolean,
    private val canShare: Boolean,
    private val canViewPrivateItems: Boolean,
    private val isDefaultCalendar: Boolean,
    private val isRemovable: Boolean,
    private val isTallyingResponses: Boolean,
    private val allowedOnlineMeetingProviders: List<OnlineMeetingProviderTypeDM>?,
    private val defaultOnlineMeetingProvider: OnlineMeetingProviderTypeDM?,
    private val owner: EmailAddressDM?,

    private val permissions: List<CalendarPermissionDM>? = null

) {
    fun readName(): String? {
        return this.name
    }

    fun readOwner(): EmailAddressDM? {
        return this.owner
    }

    /**
     * Returns null when the calendar was built without passing permissions, since that parameter
     * defaults to null.
     */
    fun readPermissions(): List<CalendarPermissionDM>? {
        return this.permissions
    }

    fun readIsDefaultCalendar(): Boolean {
        return this.isDefaultCalendar
    }

    fun readIsRemovable(): Boolean {
        return this.isRemovable
    }

    fun readIsTallyingResponses(): Boolean {
        return this.isTallyingResponses
    }

    /**
     * A null list and an empty list stay distinct here; neither is turned into the other.
     */
    fun readAllowedOnlineMeetingProviders(): List<OnlineMeetingProviderTypeDM>? {
        return this.allowedOnlineMeetingProviders
    }

    fun readCanEdit(): Boolean {
        return this.canEdit
    }

    fun readCanShare(): Boolean {
        return this.canShare
    }

    fun readCanViewPrivateItems(): Boolean {
        return this.canViewPrivateItems
    }

    fun readChangeKey(): String? {
        return this.changeKey
    }

    fun readColor(): CalendarColorDM? {
        return this.color
    }

    fun readDefaultOnlineMeetingProvider(): OnlineMeetingProviderTypeDM? {
        return this.defaultOnlineMeetingProvider
    }

    fun readHexColor(): String? {
        return this.hexColor
    }

    /**
     * The id is the one string field that can never be null.
     */
    fun readId(): String {
        return this.id
    }

    /**
     * Labels the output CalendarDM rather than Calendar2, so searches through logged values should
     * use that name.
     */
    override fun toString(): String {
        return "CalendarDM(id=$id, name=$name, color=$color, hexColor=$hexColor, changeKey=$changeKey, " +
                "canEdit=$canEdit, canShare=$canShare, canViewPrivateItems=$canViewPrivateItems, " +
                "isDefaultCalendar=$isDefaultCalendar, isRemovable=$isRemovable, " +
                "isTallyingResponses=$isTallyingResponses, allowedOnlineMeetingProviders=$allowedOnlineMeetingProviders, " +
                "defaultOnlineMeetingProvider=$defaultOnlineMeetingProvider, owner=$owner, permissions=$permissions)"
    }

}
