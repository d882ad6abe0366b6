package invitee

/**
 * Two dialog variants, each holding the email address it reports on.
 */
internal sealed interface InviteDialog {
    data class InvalidEmail(val email: String) : InviteDialog
    data class DuplicateContact(val email: String) : InviteDialog
}
