package com.vmware.informationprotection.exception

/**
 * Why a rights-management request failed, carried by [IRMException].
 */
enum class IRMErrorCode {
    /** The file's signature does not match a protected file this engine knows. */
    UNKNOWN_PROTECTION_FILE,

    /** Signing the user in to the rights-management service failed. */
    ERROR_USER_INIT
}
