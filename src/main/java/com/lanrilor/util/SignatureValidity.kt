package com.lanrilor.util

/** This enumeration defines signature validity of the protected application. */
enum class SignatureValidity constructor() {
    /** signature of the app is valid. */
    VALID,

    /** signature of the app is invalid. */
    INVALID,

    NONE;

    companion object {

        /** Returns the constant with the given name, or null if there is none. */
        fun fromString(string: String): SignatureValidity? {
            return try {
                // Matching is exact and case-sensitive, so "valid" or an empty string return null
                // instead of throwing.
                SignatureValidity.valueOf(string)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
