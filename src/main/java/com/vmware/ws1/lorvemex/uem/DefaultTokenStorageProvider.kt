/*
 * Keeps one AuthToken in preferences as a gson string under a single key. persistToken writes it,
 * getToken reads it back and rebuilds it, and clearToken deletes it. All three fetch the
 * preferences from sdkContext on each access.
 */
package com.vmware.ws1.lorvemex.uem

import android.content.SharedPreferences
import com.lanrilor.sdk.context.SDKContext
import h.b.c1.i0
import h.n.h.e_2
import h.hub.service.client.TokenStorageProvider
import h.hub.service.client.model.AuthToken

private const val TAG = "DefaultStorageProvider"
private const val TOKEN_PREFERENCE_KEY = "hub_service_client_token_pref_key"

class DefaultTokenStorageProvider(private val sdkContext: SDKContext, private val gson: e_2 = e_2()) : TokenStorageProvider {

    private val sharedPreferences: SharedPreferences
        get() = sdkContext.w()

    override fun clearToken() {

        // apply updates memory at once and disk in the background, so a getToken called right
        // after already returns null.
        sharedPreferences
            .edit()
            .remove(TOKEN_PREFERENCE_KEY)
            .apply()
    }

    override fun getToken(): AuthToken? {
        // A missing key and an empty stored string both end up as null below.
        val tokenString = sharedPreferences.getString(TOKEN_PREFERENCE_KEY, "") ?: ""
        return when {
            tokenString.isEmpty() -> {
                null
            }
            else -> {
                gson.n(tokenString, AuthToken::class.java)
            }
        }
    }

    override fun persistToken(token: AuthToken) {
        i0.j(TAG, "persistToken() called")
        with(sharedPreferences.edit()) {
            putString(TOKEN_PREFERENCE_KEY, gson.z(token))
            apply()
        }
    }
}
