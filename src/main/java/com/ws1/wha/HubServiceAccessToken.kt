/*
 * Access token paired with its scheme, which defaults to "Bearer".
 */
package com.ws1.wha

internal data class HubServiceAccessToken(
    val accessToken: String,
    val type: String = "Bearer"
)
