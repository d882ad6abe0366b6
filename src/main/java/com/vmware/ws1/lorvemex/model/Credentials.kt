/*
 * Sealed credential hierarchy whose only shown kind, TokenCredentials, fixes type to TOKEN and
 * exposes a nullable token.
 */
package com.vmware.ws1.lorvemex.model

sealed class Credentials private constructor(val type: Type) {

    enum class Type {

        TOKEN
    }

    abstract class TokenCredentials : Credentials(Type.TOKEN) {
        abstract val token : ByteArray?
    }
}
