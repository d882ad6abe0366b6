/*
 * Holds a log request's retry count, level and creation time; equality and hashing use only level
 * and timestamp, so two requests that differ only in retries are equal.
 */
package app.logging6

@Suppress("unused", "MemberVisibilityCanBePrivate")
open class BaseLogRequest {
    var retries = 0
    var level = LogRequestConstants.ONE
    var timestamp = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BaseLogRequest

        if (level != other.level) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: level 1 and timestamp 0 give 31 * 1 + 0 = 31.
        var result = level
        result = 31 * result + timestamp.hashCode()
        return result
    }


    interface LogRequestConstants {
        companion object {
            const val ONE = 1
            const val TWO = 2
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class SourceRetained
    }
}
