package com.jalvidor.msgraph

/**
 * Microsoft Graph permissions.
 */
enum class GraphPermission {

    /**
     * The sole constant, so values() has one entry and its ordinal is zero.
     */
    ONLINE_MEETING_READ_AND_WRITE
}
