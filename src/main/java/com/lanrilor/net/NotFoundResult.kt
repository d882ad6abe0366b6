package com.lanrilor.net

import com.ws1.lorvemex.model.HttpStatusCode

/**
 * Result of a request answered with Not Found.
 */
class NotFoundResult<T> : ApiResponse<T>(HttpStatusCode.NotFound)
