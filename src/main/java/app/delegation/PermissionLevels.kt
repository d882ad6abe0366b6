package app.delegation

/**
 * The access levels of a delegated folder, as the folder mappers compute them
 * (EwsFolderUtils.getAccessLevel, MailFolderRightsMap.toRightsLevel): -1 no access,
 * 0 read (limited) access, 1 full access.
 */
object PermissionLevels {
    private const val NO_ACCESS = -1

    /** True when the level grants any access to the delegator's folder. */
    @JvmStatic
    fun isPermissionGranted(level: Int): Boolean = level != NO_ACCESS

    /** True when the delegator's mail folders are shared, so the delegation includes the mailbox. */
    @JvmStatic
    fun isMailboxPermission(foldersPermission: Int): Boolean = isPermissionGranted(foldersPermission)
}
