/*
 * Lists four access scopes: mailbox, calendar, both, or none.
 */
package com.jalvidor.settings.delegatedaccounts.delegatedinfo

enum class PermissionLevel {
    MAILBOX, CALENDAR, MAILBOX_AND_CALENDAR, NONE
}
