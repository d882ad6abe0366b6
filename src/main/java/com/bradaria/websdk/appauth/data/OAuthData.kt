/*
 * Holds an app's OAuth endpoints and client settings as one value and carries them between Android
 * components. The methods write the fields into a Bundle or Intent and read them back, using
 * private extra keys. The five Uri fields travel as strings and are parsed again with toUri. The
 * three nullable strings travel unchanged.
 */
package com.bradaria.websdk.appauth.data

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import kotlin.jvm.JvmStatic

/**
 * The write and read methods share these keys; renaming one means extras written under the old key
 * are no longer found.
 */
private const val EXTRA_AUTH_URI = "extra_auth_uri"
private const val EXTRA_CLIENT_ID = "extra_client_id"
private const val EXTRA_LOGOUT_URI = "extra_logout_uri"
private const val EXTRA_REDIRECT_URI = "extra_redirect_uri"
private const val EXTRA_REGISTRATION_URI = "extra_registration_uri"
private const val EXTRA_RESOURCE_LINK = "extra_resource_link"
private const val EXTRA_SCOPE = "extra_scope"
private const val EXTRA_TOKEN_URI = "extra_token_uri"

data class OAuthData(
        val redirectUri: Uri,
        var clientId: String?,
        val tokenUri: Uri,
        val authorizationUri: Uri,
        val registrationUri: Uri,
        val logoutUri: Uri,
        val resourceLink: String?,
        val scope: String?
) {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): OAuthData {

            // A missing key, or a key holding null, yields the "" default, which toUri turns into
            // an empty Uri rather than null, so the Uri fields are never null.
            val redirectUri = bundle.getString(EXTRA_REDIRECT_URI, "").toUri()
            // clientId, resourceLink and scope stay null when absent, matching their nullable
            // types.
            val clientId = bundle.getString(EXTRA_CLIENT_ID, null)
            val tokenUri = bundle.getString(EXTRA_TOKEN_URI, "").toUri()
            val authUri = bundle.getString(EXTRA_AUTH_URI, "").toUri()
            val registerUri = bundle.getString(EXTRA_REGISTRATION_URI, "").toUri()
            val logoutUri = bundle.getString(EXTRA_LOGOUT_URI, "").toUri()
            val resourceLink = bundle.getString(EXTRA_RESOURCE_LINK)
            val scope = bundle.getString(EXTRA_SCOPE)
            return OAuthData(redirectUri, clientId, tokenUri, authUri, registerUri, logoutUri, resourceLink, scope)
        }


        @JvmStatic
        fun fromIntent(intent: Intent): OAuthData {
            // Intent offers no default-value string getter, so the elvis supplies "" to match
            // fromBundle's handling of a missing key.
            val redirectUri = (intent.getStringExtra(EXTRA_REDIRECT_URI) ?: "").toUri()
            val clientId = intent.getStringExtra(EXTRA_CLIENT_ID)
            val tokenUri = (intent.getStringExtra(EXTRA_TOKEN_URI) ?: "").toUri()
            val authUri = (intent.getStringExtra(EXTRA_AUTH_URI) ?: "").toUri()
            val registerUri = (intent.getStringExtra(EXTRA_REGISTRATION_URI) ?: "").toUri()
            val logoutUri = (intent.getStringExtra(EXTRA_LOGOUT_URI) ?: "").toUri()
            val resourceLink = intent.getStringExtra(EXTRA_RESOURCE_LINK)
            val scope = intent.getStringExtra(EXTRA_SCOPE)

            return OAuthData(redirectUri, clientId, tokenUri, authUri, registerUri, logoutUri, resourceLink, scope)
        }
    }

    /**
     * Uri fields are stored via toString, so an empty Uri is written as "". Null string fields are
     * stored as null, which fromBundle reads back as null.
     */
    fun addAsExtrasToBundle(bundle: Bundle) {
        bundle.putString(EXTRA_REDIRECT_URI, redirectUri.toString())
        bundle.putString(EXTRA_CLIENT_ID, clientId)
        bundle.putString(EXTRA_TOKEN_URI, tokenUri.toString())
        bundle.putString(EXTRA_AUTH_URI, authorizationUri.toString())
        bundle.putString(EXTRA_REGISTRATION_URI, registrationUri.toString())
        bundle.putString(EXTRA_LOGOUT_URI, logoutUri.toString())
        bundle.putString(EXTRA_RESOURCE_LINK, resourceLink)
        bundle.putString(EXTRA_SCOPE, scope)
    }

    /**
     * Mirrors addAsExtrasToBundle key for key so that fromIntent can rebuild the same fields;
     * extras already present under these keys are overwritten.
     */
    fun addAsExtrasToIntent(intent: Intent) {
        intent.putExtra(EXTRA_REDIRECT_URI, redirectUri.toString())
        intent.putExtra(EXTRA_CLIENT_ID, clientId)
        intent.putExtra(EXTRA_TOKEN_URI, tokenUri.toString())
        intent.putExtra(EXTRA_AUTH_URI, authorizationUri.toString())
        intent.putExtra(EXTRA_REGISTRATION_URI, registrationUri.toString())
        intent.putExtra(EXTRA_LOGOUT_URI, logoutUri.toString())
        intent.putExtra(EXTRA_RESOURCE_LINK, resourceLink)
        intent.putExtra(EXTRA_SCOPE, scope)
    }
}
