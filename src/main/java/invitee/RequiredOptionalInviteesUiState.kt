/*
 * Immutable screen-state snapshot in which only toolbarColor must be supplied and every other
 * field starts at a default.
 */
package invitee

/**
 * As a data class, copy can change individual fields while keeping the rest.
 */
internal data class RequiredOptionalInviteesUiState(
    val toolbarColor: Int,
    val searchQuery: String = "",
    val hasContactsPermission: Boolean = false,
    val suggestions: List<ContactSuggestion> = emptyList(),
    val isSuggestionsLoading: Boolean = false,
    val addedInvitees: List<AddedInvitee> = emptyList(),
    val accountEmail: String? = null,
    val activeDialog: InviteDialog? = null,
    val showFtueCard: Boolean = false,
)
