/*
 * Names two delegated mailbox permission levels: Editor and Reviewer.
 */
package com.jalvidor.emailcommon.provider

enum class DelegatedMailboxPermissions {
    Editor,
    Reviewer
}
