package com.jalvidor.settings.delegatedaccounts.repo

/** Permission levels a delegator can grant on a domain, each with its numeric code:
 *  -1 for no permission, 0 for read only and 1 for editor.
 */
enum class DelegatorDomainPermissions(private val code: Int) {
    PERMISSION_LEVEL_NO_PERMISSION(-1),
    PERMISSION_LEVEL_READ_ONLY(0),
    PERMISSION_LEVEL_EDITOR(1);

/**
 * The code differs from the ordinal: READ_ONLY has code 0 but ordinal 1.
 */
fun getCode() = this.code
}
