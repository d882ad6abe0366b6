/*
 * Holds a nullable byte payload, a nullable signature and an error code, overriding equals and
 * hashCode because a data class otherwise compares arrays by reference.
 */
package com.lanrilor.core.security.cdd.model

data class RulesFromStorage(val rulesPayload: ByteArray?,
                            val signature: String?,
                            val errorCode: Int) {

    // Compares the payload by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RulesFromStorage

        // Two null payloads count as equal, while a null against a non-null payload never does.
        if (rulesPayload != null) {
            if (other.rulesPayload == null) return false
            if (!rulesPayload.contentEquals(other.rulesPayload)) return false
        } else if (other.rulesPayload != null) return false
        if (signature != other.signature) return false
        if (errorCode != other.errorCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Null parts contribute 0, so objects that equals treats as equal get the same hash.
        var result = rulesPayload?.contentHashCode() ?: 0
        result = 31 * result + (signature?.hashCode() ?: 0)
        result = 31 * result + errorCode
        return result
    }
}
