package app.util2

/**
 * The check ShareLogUtil.computeFileSignature makes of the salt it picked before signing a shared
 * log: a salt with no bytes signs nothing, so it is refused.
 */
object SaltValidator {

    @JvmStatic
    fun isValid(salt: ByteArray?): Boolean = salt != null && salt.isNotEmpty()
}
