package com.jalvidor.sdk

class CredentialTypeResolver {
    companion object {
        /**
         * Determines which credential alias to use for authentication.
         *
         * @param credentialType The configured credential type.
         *                       - "DerivedCredentials": the derived credential is used
         *                       - Any other value: the default credential is used
         * @param defaultCredential The alias of the default credential.
         *                          Must not be null when credentialType != "DerivedCredentials".
         * @param derivedCredential The alias of the derived credential.
         *                          Must not be null when credentialType == "DerivedCredentials".
         * @return The alias of the selected credential.
         *
         * @throws NullPointerException if the selected alias is null
         */
        @JvmStatic
        fun resolve(
            credentialType: String?,
            defaultCredential: String?,
            derivedCredential: String?,
        ): String {
            val certificateType = credentialType
            // The match is exact and case-sensitive, and a null credentialType selects the default
            // alias. Only the selected alias must be non-null; the other one may be null.
            return if (certificateType == "DerivedCredentials") {
                derivedCredential!!
            } else {
                defaultCredential!!
            }
        }
    }
}
