package com.vmware.informationprotection.auth

/**
 * Supplies the access token the information protection engine asks for when a service challenges
 * it. Called by the native layer on its own thread.
 */
interface IAuthProvider {
    /**
     * @return an access token for [userEmail] that answers [challenge]
     */
    fun acquireAuthToken(userEmail: String, challenge: AuthChallenge): String
}
