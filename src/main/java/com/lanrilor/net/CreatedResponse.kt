package com.lanrilor.net

import com.ws1.lorvemex.model.HttpStatusCode

/**
 * Result of a request answered with Created; the body is the value given.
 */
class CreatedResponse<T>(val value: T?) : ApiResponse<T>(HttpStatusCode.Created) {
    override val body: T?
        get() = value
}
