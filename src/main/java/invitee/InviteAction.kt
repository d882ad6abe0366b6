package invitee

/**
 * Closed set of user inputs: back, done and continue clicks, search query changes, per-suggestion
 * row, toggle and remove clicks carrying that suggestion, plus add-contacts and retry.
 */
internal sealed interface InviteAction {
    object OnBackClicked : InviteAction
    object OnDoneClicked : InviteAction
    object OnContinueClicked : InviteAction
    data class OnSearchQueryChanged(val query: String) : InviteAction
    data class OnSuggestionRowClicked(val suggestion: ContactSuggestion) : InviteAction
    data class OnToggleInviteeTypeClicked(val suggestion: ContactSuggestion) : InviteAction
    data class OnRemoveInviteeClicked(val suggestion: ContactSuggestion) : InviteAction
    object OnAddContactsClicked : InviteAction
    object OnRetryClicked : InviteAction
}
