package com.lanrilor.util

/** This enumeration defines the possible application types. */
enum class ApplicationType {
    VMWARE_APP,

    NON_VMWARE_SDK_LISTED,

    NON_VMWARE_APP;

    companion object {

        /** Returns the constant with the given name, or null if there is none. */
        fun fromString(string: String): ApplicationType? {
            return try {
                // valueOf matches the exact, case-sensitive constant name; any other string,
                // including an empty one, yields null.
                ApplicationType.valueOf(string)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
