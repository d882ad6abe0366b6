package com.vmware.informationprotection.auth

/**
 * An OAuth2 challenge from a protection service: the authority to ask, the resource the token is
 * for and the scope it must carry. Built by the native layer.
 */
class AuthChallenge(
    val authority: String,
    val resource: String,
    val scope: String
)
