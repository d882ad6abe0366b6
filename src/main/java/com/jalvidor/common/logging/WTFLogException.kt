package com.jalvidor.common.logging

/**
 * Exception subclass used to indicate a serious, unexpected error that is logged as a WTF error.
 */
class WTFLogException(
    detailMessage: String? = null,
    throwable: Throwable? = null
) : RuntimeException(detailMessage, throwable) {

    /**
     * Creates an instance with the given message.
     */
    constructor(detailMessage: String?) : this(detailMessage, null)

    /**
     * Creates an instance with the given cause.
     */
    constructor(throwable: Throwable?) : this(null, throwable)
}
