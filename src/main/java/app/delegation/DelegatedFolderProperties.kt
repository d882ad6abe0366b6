package app.delegation

/**
 * The DelegatedFolderProperties class provides whether or not the folder contains private info
 * and the level of permission the user has for that folder
 */
data class DelegatedFolderProperties(val canViewPrivateItems: Boolean = false, val permission: Int = -1)
