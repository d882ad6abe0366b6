package com.jalvidor.auth

/**
 * Exception to be thrown when no auth token was found for the account.
 *
 * @param account the account without a token
 */
class AuthNoTokenForAccountException(account: String) :
        AuthTokenHandleException(String.format("No auth token found for %s", account))
