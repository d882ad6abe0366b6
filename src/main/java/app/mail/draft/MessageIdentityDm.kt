package app.mail.draft

/** Identifies a message together with the account and mailbox owner it belongs to. */
class MessageIdentityDm(
    val accountEmail: String,
    val mailOwnerEmail: String,
    val messageId: String,
)
