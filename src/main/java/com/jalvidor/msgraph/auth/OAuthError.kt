package com.jalvidor.msgraph.auth

/** Why getting a Graph access token for an account failed. */
enum class OAuthError {
    UNKNOWN_ERROR,
    NO_ACCOUNT_ERROR,
    ACCOUNT_ISNT_OAUTH_ERROR,
    NO_AUTH_TOKEN_ERROR,
    REFRESH_TOKEN_IS_NULL_ERROR,
    FETCH_TOKEN_ERROR,
    COULD_NOT_RETRIEVE_TOKEN_ERROR,
    NEEDS_REAUTHENTICATION_ERROR
}
