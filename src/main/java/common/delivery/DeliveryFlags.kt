package common.delivery

import kotlin.jvm.JvmStatic

/**
 * Bit flags with static accessors.
 *
 * Example:
 * ```kotlin
 * val x = DeliveryFlags.FLAG_ONE
 * ```
 */
class DeliveryFlags {
    /**
     * Each flag is a single bit, so flags can be combined with `or`.
     */
    companion object {
        @JvmStatic
        val FLAG_ONE = 1

        @JvmStatic
        val FLAG_TWO = 2

        @JvmStatic
        val FLAG_FOUR = 4

        /**
         * Checks only the lowest bit. For example, 6 gives true and 5 gives false.
         */
        @JvmStatic
        fun isFlagOneUnset(flags: Int): Boolean = (flags and FLAG_ONE) == 0

        /** [FLAG_ONE], [FLAG_TWO] and [FLAG_FOUR] under the names the content-initialization state's callers use. */
        @JvmStatic
        fun getFlagOneAlias(): Int = FLAG_ONE

        @JvmStatic
        fun getFlagTwoAlias(): Int = FLAG_TWO

        @JvmStatic
        fun getFlagFourAlias(): Int = FLAG_FOUR
    }
}
