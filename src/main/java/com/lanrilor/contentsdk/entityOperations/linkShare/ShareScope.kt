/*
 * Enumerates link share scopes, each holding its lowercase string value.
 */
package com.lanrilor.contentsdk.entityOperations.linkShare

enum class ShareScope(val value: String) {
    ANONYMOUS("anonymous")
}
