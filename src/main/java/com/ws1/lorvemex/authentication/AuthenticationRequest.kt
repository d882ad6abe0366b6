/*
 * Carries the token and device identity that the OTA exchange serializes as its JSON body.
 */
package com.ws1.lorvemex.authentication

data class AuthenticationRequest(
    val token: String,
    val deviceUdid: String,
    val deviceType: String,
)
