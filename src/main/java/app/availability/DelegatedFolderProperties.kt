package app.availability

/**
 * permission defaults to -1 when not supplied; toString prints a TORTERO-suffixed label.
 */
data class DelegatedFolderProperties(val canViewPrivateItems: Boolean, val permission: Int = -1) {
    override fun toString(): String {
        return "DelegatedFolderPropertiesTORTERO(canViewPrivateItems=$canViewPrivateItems, permission=$permission)"
    }
}
