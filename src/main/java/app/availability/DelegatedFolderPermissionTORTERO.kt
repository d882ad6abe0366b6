/*
 * Pairs an optional name with an integer permission value as immutable data.
 */
package app.availability

data class DelegatedFolderPermissionTORTERO(
    val name: String?,
    val permission: Int
)
