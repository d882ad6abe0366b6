/*
 * Unchecked exception that carries an optional message and an optional cause, and can be built
 * from either one or both.
 */
package com.jalvidor

class UnrecoverableException : RuntimeException {
    constructor(message: String? = null, cause: Throwable? = null) : super(message, cause)
    constructor(message: String?) : this(message, null)
    constructor(cause: Throwable?) : this(null, cause)
}
