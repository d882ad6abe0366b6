/*
 * Enumerates link share types, each mapped to its lowercase string value.
 */
package com.lanrilor.contentsdk.entityOperations.linkShare

enum class ShareType(val value: String) {
    EDIT("edit"), VIEW("view"), EMBED("embed")
}
