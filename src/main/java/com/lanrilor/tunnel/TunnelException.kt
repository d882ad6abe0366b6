/*
 * An Exception that carries an integer errorCode next to its message or cause. The constructors
 * differ only in what they pass to Exception. The companion object lists the predefined codes.
 */
package com.lanrilor.tunnel

class TunnelException : Exception {
    val errorCode: Int

    constructor(errorCode: Int, message: String, cause: Exception?) : super(message, cause) {
        this.errorCode = errorCode
    }

    constructor(errorCode: Int, message: String) : super(message) {
        this.errorCode = errorCode
    }

    /**
     * With only a cause, Exception takes its message from the cause's toString.
     */
    constructor(errorCode: Int, ex: Exception) : super(ex) {
        this.errorCode = errorCode
    }

    companion object {
        const val ERROR_UNSPECIFIED: Int = -1
        const val ERROR_CANCELLED: Int = -1
        const val ERROR_TIMEOUT: Int = -2
        const val ERROR_NOT_FOUND: Int = -3
        const val ERROR_INVALID_STATE: Int = -4
    }
}
