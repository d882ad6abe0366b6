package mail.request

/**
 * Request payload for requesting mailbox by id.
 *
 * @property mailboxOwnerEmail email of the mailbox owner.
 * @property folderId requested mailbox folder identifier.
 * @property includeFolderRights whether folder rights should be requested as well.
 */
data class GetMailboxByIdRequestModel(
    val mailboxOwnerEmail: String,
    val folderId: String,
    val includeFolderRights: Boolean = false
)
