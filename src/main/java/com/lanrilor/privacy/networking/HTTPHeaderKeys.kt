package com.lanrilor.privacy.networking

/**
 * HTTP header names the privacy SDK sets on its requests.
 */
enum class HTTPHeaderKeys(val value: String) {
    ContentType("Content-Type")
}
