package com.jalvidor.unified.ui.advancedsearch

/**
 * Represents the possible lookback period for advanced search
 */
enum class AdvancedSearchPeriod {
    ALL_TIME, PAST_7_DAYS, PAST_14_DAYS, PAST_30_DAYS;

    companion object {

        @JvmStatic
        /**
         * Safely attempts to parse the specified String where the String name is assumed to match
         * one of the enum names exactly. Returns the specified default value if the parsing fails
         */
        fun parseOrDefault(name: String?, _default: AdvancedSearchPeriod): AdvancedSearchPeriod {
            // Null is handled here because valueOf only accepts a non-null name.
            return if (name == null) {
                _default
            } else try {
                // Matching is exact and case-sensitive: "PAST_7_DAYS" parses, "past_7_days" falls
                // back to _default.
                valueOf(name)
            } catch (e: IllegalArgumentException) {
                _default
            }
        }

    }

}
