package com.lanrilor.privacy.networking

/** Content types of the privacy SDK's requests (privacy.networking.UrlFetchRequest). */
enum class HTTPContentType(val value: String) {
    JSON("application/json")
}
