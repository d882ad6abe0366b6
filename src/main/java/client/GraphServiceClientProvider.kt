package client

import logging.Logger2
import msgraph.auth.AuthProvider
import msgraph.auth.UrlProvider

/**
 * Holds what the Microsoft Graph SDK client of an account is made from: the account's Graph access
 * token ([authProvider]) and its Graph base URL ([urlProvider]). The Graph component holds one
 * provider (ComponentScope) for all accounts and hands it to its repositories.
 */
class GraphServiceClientProvider(
    val authProvider: AuthProvider,
    val urlProvider: UrlProvider,
    val log: Logger2,
)
