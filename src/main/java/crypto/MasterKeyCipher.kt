/*
 * Implements a JCA cipher engine that hands whole-buffer encryption and decryption to the
 * `profile` of the `SDKContext` that Koin resolves. Every `engineInit` overload ignores the key,
 * parameters and random source and records only the operation mode. `engineDoFinal` with a
 * returned array then reads that mode and picks encrypt or decrypt. Callers must init first, and
 * the SDK context must not be IDLE at that point. Streaming updates, output-buffer finals and
 * parameter or size queries all throw.
 */
package crypto

import com.lanrilor.sdk.context.SDKContext
import app.sysalio.hub.DebugLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.nio.ByteBuffer
import java.security.AlgorithmParameters
import java.security.Key
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.NoSuchPaddingException

class MasterKeyCipher : CipherSpi(), KoinComponent {

    /**
     * Shared text for the exceptions thrown by unsupported queries and padding requests.
     */
    private val unsupportedMessage = "Operation is not supported"

    /**
     * Starts as ENCRYPT_MODE, so a doFinal made before any init encrypts; every engineInit
     * overload overwrites it.
     */
    private var mode = Cipher.ENCRYPT_MODE

    /**
     * Writing into a caller-supplied output buffer is refused, so callers must use the form that
     * returns an array.
     */
    override fun engineDoFinal(
        input: ByteArray?,
        inputOffset: Int,
        inputLen: Int,
        output: ByteArray?,
        outputOffset: Int
    ): Int =
        throw UnsupportedOperationException("Update is not supported. Used doFinal(ByteArray): ByteArray instead")

    override fun engineInit(
        opmode: Int,
        key: Key?,
        parameters: AlgorithmParameters?,
        random: SecureRandom?
    ) {
        // The key is discarded, so the key material is whatever the SDK profile holds, not what
        // the caller passes in.
        mode = opmode
    }

    override fun engineUpdate(
        input: ByteArray?,
        inputOffset: Int,
        inputLen: Int,
        output: ByteArray?,
        outputOffset: Int
    ): Int = throw UnsupportedOperationException("Update is not supported. Used doFinal instead")

    override fun engineUpdate(
        input: ByteArray?,
        inputOffset: Int,
        inputLen: Int
    ): ByteArray = throw UnsupportedOperationException("Update is not supported. Used doFinal instead")

    override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int): ByteArray? {
        // The SDK context must have left the IDLE state
        check(get<SDKContext>().state != SDKContext.State.IDLE)
        // A null input returns null before the mode is looked at.
        if (input == null) {
            return null
        }
        // Emptiness is tested on the whole array, and an empty array returns an empty result in
        // either mode without calling the profile.
        if (input.isEmpty()) {
            return "".toByteArray()
        }

        return when (mode) {
            Cipher.ENCRYPT_MODE -> {
                // Wrapping with offset and length leaves remaining() equal to inputLen, so only
                // the slice is copied: a 10-byte array with offset 2 and length 5 yields bytes 2
                // to 6.
                val buffer = ByteBuffer.wrap(input, inputOffset, inputLen)
                get<SDKContext>().profile.encrypt(ByteArray(buffer.remaining()).also { buffer.get(it) })
            }

            Cipher.DECRYPT_MODE -> {
                val buffer = ByteBuffer.wrap(input, inputOffset, inputLen)
                get<SDKContext>().profile.decrypt(ByteArray(buffer.remaining()).also { buffer.get(it) })
            }

            else -> {
                // Other modes, such as WRAP_MODE or UNWRAP_MODE, only log and return null rather
                // than throwing.
                DebugLog.log("Cipher mode is not supported")
                return null
            }
        }
    }

    override fun engineInit(opmode: Int, key: Key?, random: SecureRandom?) {
        // Like the other init overloads, this keeps only the mode.
        mode = opmode
    }

    override fun engineInit(
        opmode: Int,
        key: Key?,
        params: AlgorithmParameterSpec?,
        random: SecureRandom?
    ) {
        // The parameter spec is ignored along with the key.
        mode = opmode
    }

    override fun engineGetOutputSize(inputLen: Int): Int =
        throw UnsupportedOperationException(unsupportedMessage)

    override fun engineGetParameters(): AlgorithmParameters =
        throw UnsupportedOperationException(unsupportedMessage)

    override fun engineGetIV(): ByteArray =
        throw UnsupportedOperationException(unsupportedMessage)

    /**
     * Any mode name is accepted and has no effect.
     */
    override fun engineSetMode(modeName: String?) { }

    override fun engineGetBlockSize(): Int =
        throw UnsupportedOperationException(unsupportedMessage)

    /**
     * Every padding request fails, whatever name is passed.
     */
    @Throws(NoSuchPaddingException::class)
    override fun engineSetPadding(paddingName: String?): Unit =
        throw NoSuchPaddingException(unsupportedMessage)
}
