package com.lanrilor.privacy.networking

/**
 * Content types (MIME) the privacy SDK's requests carry.
 */
enum class HTTPContentType(val value: String) {
    JSON("application/json")
}
