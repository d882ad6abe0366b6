package com.lanrilor.privacy.networking

/** HTTP header names the privacy SDK's requests set (privacy.networking.UrlFetchRequest). */
enum class HTTPHeaderKeys(val value: String) {
    ContentType("Content-Type")
}
