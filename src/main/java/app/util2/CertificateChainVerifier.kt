/*
 * Decides whether an X509 certificate chain is accepted against a list of trusted certificates,
 * and logs each outcome under a tag built at run time. verifyChain first hands the whole chain to
 * CertificateChainVerifier2 and stops on a false result. It then accepts when any chain
 * certificate and any trusted certificate yield equal byte arrays. Failing that, it asks
 * verifyIssuerSignature whether a trusted certificate whose principal equals the last
 * certificate's issuer principal verifies that certificate. Every class name, method name and log
 * text is rebuilt from encoded strings, and each certificate accessor is reached through
 * reflection rather than a direct call.
 */
package app.util2

import annotation2.Keep2
import java.lang.reflect.InvocationTargetException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PublicKey
import java.security.SignatureException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Arrays
import javax.crypto.IllegalBlockSizeException
import javax.security.auth.x500.X500Principal
import app.loader.ActivityUtils
import app.loader.BiasSource
import app.loader.CertUtils
import app.loader.CipherText
import app.loader.DualKeyDecoder
import app.loader.IntCodec2
import app.loader.KeyedDecoder
import app.loader.MaskSource
import app.loader.OffsetSource
import app.loader.PadSource
import app.loader.SaltSource
import app.loader.ShiftSource
import app.loader.ShortDecoder
import app.loader.SpinSource
import app.loader.StringCursor2
import app.loader.StringDecoder3
import app.loader.StringRecovery
import app.loader.TableDecoder
import app.loader.TweakSource

/**
 * Holds no state: each call recomputes its keys from the source objects and rebuilds its strings,
 * so nothing is cached between calls or between loop iterations.
 */
object CertificateChainVerifier {
    const val DEFAULT_TEXT = ""
    const val DEFAULT_LABEL = ""

    /**
     * Returns true only through one of two accepting paths and false otherwise. The chain must
     * hold at least one certificate, since chain[0] and chain[chain.size - 1] are read without a
     * guard. Exceptions thrown by reflected methods are unwrapped and rethrown, so a failing
     * accessor reaches the caller instead of yielding false.
     */
    @JvmStatic
    fun verifyChain(
        chain: Array<X509Certificate>,
        trustedPaths: List<X509Certificate>
    ): Boolean {
        // The first element is treated as the certificate whose name appears in every log line of
        // this call.
        val currentCert = chain[0]
        // Decode the class name that declares the accessor used for the leaf's principal
        val subjectClassKey = (SaltSource.value() xor 0xffffe95e.toInt()).toShort()
        // Each code point from the cursor goes through IntCodec2, is lowered by the key plus its
        // index, and is re-encoded; for example the code at index 2 is lowered by subjectClassKey
        // + 2. The Short key is sign-extended to Int in this arithmetic, so only the low 16 bits
        // of the xor matter.
        val subjectClassCodes = IntArray(34)
        val subjectClassCursor = StringCursor2("")
        var subjectClassLength = 0
        while (subjectClassCursor.hasNext()) {
            val code = subjectClassCursor.next()
            val codec = IntCodec2.of(code)
            subjectClassCodes[subjectClassLength] =
                codec.encode(codec.decode(code) - (subjectClassKey + subjectClassLength))
            subjectClassLength++
        }
        // The public no-argument method is looked up by name on the decoded class and invoked on
        // the first certificate; its result must be an X500Principal or the cast below throws
        // ClassCastException.
        val subjectMethod =
            Class.forName(String(subjectClassCodes, 0, subjectClassLength))
                .getMethod(
                    DualKeyDecoder.decode(
                        "",
                        (MaskSource.value() xor 0xffff8a95.toInt()).toShort(),
                        (MaskSource.value() xor 0xffffb000.toInt()).toShort()
                    )
                )
        // InvocationTargetException only wraps what the invoked method threw, so its cause is
        // rethrown to surface the real error; the !! turns a wrapper without a cause into a
        // NullPointerException.
        val subjectResult = try {
            subjectMethod.isAccessible = true
            subjectMethod.invoke(currentCert)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // getName() gives the principal's distinguished name as a String, reused in the start,
        // failure and success messages.
        val currentDn = (subjectResult as X500Principal).getName()
        val pathLength = chain.size
        val messagePrefix = CertUtils.decodeForward(
            "",
            (BiasSource.value() xor 0xffffa1de.toInt()).toShort(),
            (BiasSource.value() xor 0xffff921d.toInt()).toShort()
        )
        // Unlike the loop above, this one adds twice the key plus the index, so index 0 is raised
        // by 2 * separatorKey.
        val separatorKey = (OffsetSource.value() xor 0x6e23).toShort()
        val separatorCodes = IntArray(20)
        val separatorCursor = StringCursor2("")
        var separatorLength = 0
        while (separatorCursor.hasNext()) {
            val code = separatorCursor.next()
            val codec = IntCodec2.of(code)
            separatorCodes[separatorLength] =
                codec.encode(separatorKey + separatorKey + separatorLength + codec.decode(code))
            separatorLength++
        }
        // The start message joins the decoded prefix, the certificate's name, the decoded
        // separator and the chain size, in that order.
        val startMessage =
            messagePrefix + currentDn + String(separatorCodes, 0, separatorLength) + pathLength
        // Two keys per position: each code is lowered by tagFirstKey + index and raised by
        // tagSecondKey, so at index 4 the net shift is tagSecondKey - tagFirstKey - 4.
        val tagFirstKey = (SaltSource.value() xor 0xffffedd1.toInt()).toShort()
        val tagSecondKey = (SaltSource.value() xor 0xfffff012.toInt()).toShort()
        val tagCodes = IntArray(9)
        val tagCursor = StringCursor2("")
        var tagLength = 0
        while (tagCursor.hasNext()) {
            val code = tagCursor.next()
            val codec = IntCodec2.of(code)
            tagCodes[tagLength] =
                codec.encode(codec.decode(code) - (tagFirstKey + tagLength) + tagSecondKey)
            tagLength++
        }
        // tag is shared by every log call in verifyChain; verifyIssuerSignature builds its own.
        val tag = String(tagCodes, 0, tagLength)
        Logger2.debug(tag, startMessage)
        // Delegated check on the whole chain; a false result ends the call before any trusted
        // certificate is consulted.
        val anchorChainValid = CertificateChainVerifier2().verifyChainSignatures(chain)
        // Decoded before the check because the same suffix is logged both here and after every
        // trusted certificate has failed.
        val failureMessage = StringDecoder3.decodeKey(
            "",
            (MaskSource.value() xor 0xffffadbb.toInt()).toShort()
        )
        if (!anchorChainValid) {
            Logger2.debug(tag, currentDn + failureMessage)
            return false
        }

        // Accept the chain when any of its certificates matches a trusted one byte for byte
        for (i in chain.size - 1 downTo 0) {
            // Walks from the last chain element back to chain[0], so a match nearer the end of the
            // chain is found first. Each chain certificate is paired with each trusted one, which
            // means n times m reflective lookups in the worst case, e.g. 3 × 2 = 6 for three chain
            // certificates and two trusted ones.
            val cert = chain[i]
            for (trustCert in trustedPaths) {
                // The class and method are looked up again on every inner iteration; the method
                // takes no arguments and is invoked on the chain certificate.
                val publicKeyMethod = Class.forName(
                    CipherText.decodeSingle(
                        "",
                        (ShiftSource.value() xor 0xffff885e.toInt()).toShort()
                    )
                ).getMethod(
                    StringRecovery.recoverPair(
                        "",
                        (BiasSource.value() xor 0xffffdcfa.toInt()).toShort(),
                        (BiasSource.value() xor 0xfffff318.toInt()).toShort()
                    )
                )
                val publicKeyResult = try {
                    publicKeyMethod.isAccessible = true
                    publicKeyMethod.invoke(cert)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                // The cast allows null, and Arrays.equals treats two null arrays as equal and a
                // null against a non-null array as unequal.
                val certKeyBytes = publicKeyResult as ByteArray?
                val trustKeyMethod = Class.forName(
                    KeyedDecoder.decode(
                        "",
                        (TweakSource.value() xor 0xffffa67c.toInt()).toShort()
                    )
                ).getMethod(
                    CertUtils.decodeBackward(
                        "",
                        (OffsetSource.value() xor 0x43fc).toShort(),
                        (OffsetSource.value() xor 0x7b6e).toShort()
                    )
                )
                // A second decoded class and method produce the trusted certificate's byte array,
                // decoded from different strings and keys than the lookup above.
                val trustKeyResult = try {
                    trustKeyMethod.isAccessible = true
                    trustKeyMethod.invoke(trustCert)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                val trustKeyBytes = trustKeyResult as ByteArray?
                if (Arrays.equals(certKeyBytes, trustKeyBytes)) {
                    // Each code of the success message is lowered by twice matchKey plus its
                    // index; the message is logged and the method returns at the first equal pair,
                    // so the issuer fallback below is skipped.
                    val matchKey = (ShiftSource.value() xor 0xffff8ef4.toInt()).toShort()
                    val matchCodes = IntArray(65)
                    val matchCursor = StringCursor2("")
                    var matchLength = 0
                    while (matchCursor.hasNext()) {
                        val code = matchCursor.next()
                        val codec = IntCodec2.of(code)
                        matchCodes[matchLength] =
                            codec.encode(codec.decode(code) - (matchKey + matchKey + matchLength))
                        matchLength++
                    }
                    Logger2.debug(tag, String(matchCodes, 0, matchLength))
                    return true
                }
            }
        }

        // Otherwise check whether a trusted certificate issued the last certificate of the chain
        val lastCert = chain[chain.size - 1]
        // Fallback reached only when no byte arrays matched; each trusted certificate is tried in
        // list order until one both carries the issuer's principal and verifies.
        for (trustCert in trustedPaths) {
            // This loop also mixes in TableDecoder.TABLE: the table entry at index modulo the
            // table size is xored with 2 * issuerClassKey + index, and the result is added to the
            // decoded code, so the table repeats after table.size positions.
            val issuerClassKey = (PadSource.value() xor 0xffff8bf1.toInt()).toShort()
            val issuerClassCodes = IntArray(34)
            val issuerClassCursor = StringCursor2("")
            var issuerClassLength = 0
            while (issuerClassCursor.hasNext()) {
                val code = issuerClassCursor.next()
                val codec = IntCodec2.of(code)
                val decoded = codec.decode(code)
                val table = TableDecoder.TABLE
                issuerClassCodes[issuerClassLength] = codec.encode(
                    (table[issuerClassLength % table.size].toInt() xor
                            (issuerClassKey + issuerClassKey + issuerClassLength)) + decoded
                )
                issuerClassLength++
            }
            // Invoked on lastCert, with the result read as a nullable X500Principal and compared
            // below as the issuer principal.
            val issuerMethod = Class.forName(String(issuerClassCodes, 0, issuerClassLength))
                .getMethod(
                    TableDecoder.decodeTable(
                        "",
                        (PadSource.value() xor 0xffffc4b4.toInt()).toShort()
                    )
                )
            val issuerResult = try {
                issuerMethod.isAccessible = true
                issuerMethod.invoke(lastCert)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val issuer = issuerResult as X500Principal?
            val subjectClass = Class.forName(
                CipherText.decodePair(
                    "",
                    (ShiftSource.value() xor 0xffffddf2.toInt()).toShort(),
                    (ShiftSource.value() xor 0xffffe481.toInt()).toShort()
                )
            )
            // Two-key loop that adds both keys and the index to each code, producing the name of
            // the method invoked on the trusted certificate.
            val subjectFirstKey = (SaltSource.value() xor 0xffffba30.toInt()).toShort()
            val subjectSecondKey = (SaltSource.value() xor 0xffff9b57.toInt()).toShort()
            val subjectNameCodes = IntArray(23)
            val subjectNameCursor = StringCursor2("")
            var subjectNameLength = 0
            while (subjectNameCursor.hasNext()) {
                val code = subjectNameCursor.next()
                val codec = IntCodec2.of(code)
                subjectNameCodes[subjectNameLength] = codec.encode(
                    subjectFirstKey + subjectNameLength + codec.decode(code) + subjectSecondKey
                )
                subjectNameLength++
            }
            val subjectMethodForIssuer =
                subjectClass.getMethod(String(subjectNameCodes, 0, subjectNameLength))
            val subjectResultForIssuer = try {
                subjectMethodForIssuer.isAccessible = true
                subjectMethodForIssuer.invoke(trustCert)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // Kotlin == calls equals on X500Principal, so two null principals count as equal and
            // lead to the signature check.
            val subject = subjectResultForIssuer as X500Principal?
            if (issuer == subject) {
                // A false from the signature check does not end the loop; the next trusted
                // certificate with a matching principal still gets its turn.
                if (verifyIssuerSignature(trustCert, lastCert, currentDn)) {
                    return true
                }
            }
        }

        // Reached when the chain passed the delegated check but neither acceptance path held,
        // including when trustedPaths is empty.
        Logger2.debug(tag, currentDn + failureMessage)
        return false
    }

    /**
     * Checks that cert verifies against the public key taken from trustedCert, logging success or
     * failure with currentDn under its own tag. The key accessor is invoked reflectively on
     * trustedCert. The verify method is then looked up by name with a single parameter of the
     * decoded keyType and invoked on cert, and a normal return counts as success. The listed
     * signature, certificate, algorithm, key, provider and block-size exceptions give false, while
     * other Exceptions, including reflection lookup failures and cast errors, are rethrown.
     */
    @Keep2
    fun verifyIssuerSignature(
        trustedCert: X509Certificate,
        cert: X509Certificate,
        currentDn: String
    ): Boolean {
        val tag = StringRecovery.recoverSingle("", (OffsetSource.value() xor 0x69c5).toShort())
        try {
            val keyOwnerClass = Class.forName(
                ShortDecoder.decode("", (BiasSource.value() xor 0xffff9da4.toInt()).toShort())
            )
            // The per-position shift is (index * keyNameSecondKey) xor keyNameFirstKey, added to
            // the decoded code; at index 0 the shift is just the first key.
            val keyNameFirstKey = (ShiftSource.value() xor 0xffffc959.toInt()).toShort()
            val keyNameSecondKey = (ShiftSource.value() xor 0xffffc506.toInt()).toShort()
            val keyNameCodes = IntArray(12)
            val keyNameCursor = StringCursor2("")
            var keyNameLength = 0
            while (keyNameCursor.hasNext()) {
                val code = keyNameCursor.next()
                val codec = IntCodec2.of(code)
                keyNameCodes[keyNameLength] = codec.encode(
                    ((keyNameLength * keyNameSecondKey) xor keyNameFirstKey.toInt()) + codec.decode(code)
                )
                keyNameLength++
            }
            val publicKeyMethod = keyOwnerClass.getMethod(String(keyNameCodes, 0, keyNameLength))
            val publicKeyResult = try {
                publicKeyMethod.isAccessible = true
                publicKeyMethod.invoke(trustedCert)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // Nullable cast; a null key is passed unchanged to the verify call.
            val publicKey = publicKeyResult as PublicKey?
            val verifyClass = Class.forName(
                TableDecoder.decodeRotated("", (ShiftSource.value() xor 0xfffffef5.toInt()).toShort())
            )
            val keyType = Class.forName(
                DualKeyDecoder.decode(
                    "",
                    (SaltSource.value() xor 0xffffe6f8.toInt()).toShort(),
                    (SaltSource.value() xor 0xffff940d.toInt()).toShort()
                )
            )
            // getMethod needs keyType to match the declared parameter type exactly; a mismatch
            // raises NoSuchMethodException, which falls into the rethrowing branch below.
            val verifyMethod = verifyClass.getMethod(
                CertUtils.decodeForward(
                    "",
                    (TweakSource.value() xor 0xfffff69b.toInt()).toShort(),
                    (TweakSource.value() xor 0xffff98fd.toInt()).toShort()
                ),
                keyType
            )
            // The verify call's return value is ignored: only whether it throws decides the
            // outcome, and any cause rethrown here lands in the outer catch.
            try {
                verifyMethod.isAccessible = true
                verifyMethod.invoke(cert, publicKey)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The success text is this prefix, then the caller's distinguished name, then a
            // decoded suffix.
            val successPrefix = ActivityUtils.decodeMasked(
                "",
                (SpinSource.value() xor 0x3bce).toShort()
            )
            val successFirstKey = (SaltSource.value() xor 0xffffb438.toInt()).toShort()
            val successSecondKey = (SaltSource.value() xor 0xffffe05d.toInt()).toShort()
            val successCodes = IntArray(39)
            val successCursor = StringCursor2("")
            var successLength = 0
            while (successCursor.hasNext()) {
                val code = successCursor.next()
                val codec = IntCodec2.of(code)
                successCodes[successLength] = codec.encode(
                    codec.decode(code) - (successFirstKey + successLength) + successSecondKey
                )
                successLength++
            }
            Logger2.debug(
                tag,
                successPrefix + currentDn + String(successCodes, 0, successLength)
            )
            return true
        } catch (e: Exception) {
            // Only Exceptions are caught; an Error rethrown as a cause escapes both catch blocks.
            val signFailure = when (e) {
                is SignatureException, is CertificateException, is NoSuchAlgorithmException, is InvalidKeyException, is NoSuchProviderException -> {
                    // Each code is raised by failureKey + index; this one message is shared by all
                    // five listed exception types.
                    val failureKey = (SaltSource.value() xor 0xfffff643.toInt()).toShort()
                    val failureCodes = IntArray(76)
                    val failureCursor = StringCursor2("")
                    var failureLength = 0
                    while (failureCursor.hasNext()) {
                        val code = failureCursor.next()
                        val codec = IntCodec2.of(code)
                        failureCodes[failureLength] =
                            codec.encode(failureKey + failureLength + codec.decode(code))
                        failureLength++
                    }
                    String(failureCodes, 0, failureLength)
                }
                is IllegalBlockSizeException -> {
                    // Each code is raised by three times blockKey plus the index, giving a
                    // separate message for IllegalBlockSizeException.
                    val blockKey = (OffsetSource.value() xor 0x424b).toShort()
                    val blockCodes = IntArray(47)
                    val blockCursor = StringCursor2("")
                    var blockLength = 0
                    while (blockCursor.hasNext()) {
                        val code = blockCursor.next()
                        val codec = IntCodec2.of(code)
                        blockCodes[blockLength] =
                            codec.encode(blockKey + blockKey + blockKey + blockLength + codec.decode(code))
                        blockLength++
                    }
                    String(blockCodes, 0, blockLength)
                }
                else -> throw e
            }
            // Both handled branches log the decoded text without the exception's details and
            // report false.
            Logger2.debug(tag, signFailure)
            return false
        }
    }
}
