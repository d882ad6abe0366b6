package com.lanrilor.net

import com.ws1.lorvemex.model.HttpStatusCode

/**
 * Result of a request answered with OK; the body is the value given, which may be null.
 */
class OkResult<T>(val value: T?) : ApiResponse<T>(HttpStatusCode.OK) {
    override val body: T?
        get() = value
}
