/*
 * Bundles a token with a device identifier and a device type as one immutable value.
 */
package com.vmware.ws1.lorvemex.authentication

data class AuthenticationRequest(
    val token: String,
    val deviceUdid: String,
    val deviceType: String
)
