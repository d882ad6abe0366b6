package com.lanrilor.net

import com.ws1.lorvemex.model.HttpStatusCode

/**
 * Result of a request answered with Too Many Requests; retryAfterSeconds is the wait the server
 * asked for, null when it gave none.
 */
class TooManyRequestsResult<T>(val retryAfterSeconds: Int?) : ApiResponse<T>(HttpStatusCode.TooManyRequests)
