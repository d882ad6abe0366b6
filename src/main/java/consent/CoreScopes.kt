package consent

/**
 * The Microsoft Graph scopes the app asks for on a Graph-routed (MSGRAPH) Office 365 account,
 * worked out from the Graph calls the app makes with that token.
 *
 * Core scopes serve the account's own mail and calendar (/me: messages, folders, drafts,
 * attachments, sendMail; events and their replies, calendars, schedules) and the refresh token:
 * a token that lacks one of them is not evaluated. Required scopes serve the delegated calls
 * (/users/{owner} mail and calendars, their permissions), the contact photos and the mailbox
 * settings (categories): one missing leaves the consent partial.
 */
object CoreScopes {

    private val CORE = listOf(
        "User.Read",
        "Mail.ReadWrite",
        "Mail.Send",
        "Calendars.ReadWrite",
        "offline_access"
    )

    private val REQUIRED = listOf(
        "Mail.ReadWrite.Shared",
        "Mail.Send.Shared",
        "Calendars.ReadWrite.Shared",
        "MailboxSettings.Read",
        "User.ReadBasic.All"
    )

    /** The scopes a token must hold for its consent to be evaluated at all. */
    fun coreScopes(): Collection<String> = CORE

    /** The further scopes a full consent holds. */
    fun requiredScopes(): Collection<String> = REQUIRED

    /** Both lists joined by spaces: the scope string set on the OAuth provider. */
    fun graphScope(): String = (CORE + REQUIRED).joinToString(" ")
}
