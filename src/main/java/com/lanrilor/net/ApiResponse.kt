package com.lanrilor.net

import com.ws1.lorvemex.model.HttpStatusCode

sealed class ApiResponse<T>(

    val statusCode: HttpStatusCode,

    open val body: T? = null)
