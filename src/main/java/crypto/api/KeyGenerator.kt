package crypto.api

/**
 * Makes new random keys for encrypting files.
 */
interface KeyGenerator {
    fun generateRandomKey(): CipherKey
}
