package auth

/**
 * A source of access tokens for the app's sign-ins (the results are auth.token.TokenResult). The
 * graph keeps a provider of it (DaggerBoxerComponent.tokenProvider) that nothing binds or reads,
 * so it declares no member.
 */
interface TokenProvider
