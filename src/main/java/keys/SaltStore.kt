package keys

/**
 * The salts that ShareLogUtil.computeFileSignature hashes a shared log's body and file with, one
 * of the two picked at random. The tree holds none of this key material, so the store is empty:
 * both salts are empty, app.util2.SaltValidator refuses them, and no share-log signature is made
 * (the share ends as an authorisation failure).
 */
class SaltStore {

    fun primarySalt(): ByteArray = ByteArray(0)

    fun secondarySalt(): ByteArray = ByteArray(0)
}
