/*
 * Names two permission levels, Editor and Reviewer, carrying no values.
 */
package com.jalvidor.emailcommon.provider

enum class Permissions {
    Editor,
    Reviewer
}
