package com.jalvidor.common.crashreport

// The optional additional info is appended to the message as "msg: info".
open class BoxerHandledException @JvmOverloads constructor(msg: String, additionalInfo: String? = null, cause: Throwable? = null) : Exception(additionalInfo?.let { "$msg: $it" } ?: msg, cause)
