/*
 * Holds one account's tokens, expiry, serialized auth state and resource; an empty auth state
 * counts as absent.
 */
package auth.cache

data class CacheEntry(
    val accountId: Long,
    val providerId: String?,
    val accessToken: String?,
    val refreshToken: String?,
    val expirationTime: Long,
    val authState: String?,
    val resource: String?,
) {
    fun hasAuthState(): Boolean = !this.authState.isNullOrEmpty()
}
