/*
 * Decides whether a certificate's revocation status is acceptable and returns a
 * RevocationCheckResponse that carries a RevocationPolicy built from numeric flags. setConfig must
 * store a configuration before checkRevocation runs. checkRevocation then checks preconditions and
 * builds the list of certificates to check from the supplied array and the chain that
 * chainProvider returns. It either reuses an earlier response for the same subject that has not
 * expired, or runs a new request through OpenSSLCryptUtil.doRevocationCheck. Each step adds flags
 * to one RevocationPolicy.Builder, and buildResponse adds the envelope's status flags to it before
 * building.
 */
package com.lanrilor.revocationcheck

import android.text.TextUtils
import app.ComponentMarker
import app.constants2.ComplianceProcessor
import app.loader.IntCodec2
import app.loader.MersenneRandom
import app.loader.RandomSource
import app.loader.RuntimeSeeds
import app.loader.SecureRandomSource2
import app.loader.SeedMixer
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.util2.CertificateChainVerifier2
import app.util2.Logger2
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import java.lang.reflect.InvocationTargetException
import java.security.Principal
import java.security.cert.X509Certificate

/**
 * Keeps the latest configuration in a mutable field that every helper reads. The constructor
 * dependencies supply the issuer chain for a configuration, run the revocation request, and check
 * or assemble chains.
 */
@ComponentMarker
open class RevocationChecker(
    private val chainProvider: (RevocationCheckConfig) -> List<X509Certificate>,
    private val crypto: OpenSSLCryptUtil,
    private val chainValidator: CertificateChainVerifier2
) : ComplianceProcessor {


    /**
     * Null until setConfig runs. checkPreconditions throws CheckerInitializationException while it
     * is null, and every later config!! depends on that check having passed.
     */
    private var config: RevocationCheckConfig? = null

    /**
     * Returns early, with only precondition flags, when checking is off or no responder URL is
     * set. An empty check chain yields flags 64 and 1. Otherwise a passed-in response is reused
     * when its subject matches and its nextUpdate is still in the future. Failing that, a new
     * check runs. If that check set flag 128 and strictness is 1, the old response comes back with
     * its flags plus 128.
     */
    @SuppressWarnings("LongLineCheck", "MagicNumber")
    @Throws(CheckerInitializationException::class, EmptyCertificateChainException::class)
    override fun checkRevocation(
        certificates: Array<out X509Certificate>,
        response: RevocationCheckResponse?
    ): RevocationCheckResponse {

        // strings below are decoded at runtime
        val tag = StringDecoder2.decode("", (RuntimeSeeds.seed() xor 0xffffa36e.toInt()).toShort())
        // Each character comes from the cursor's code point plus a repeating StringDecoder2.KEY
        // entry XORed with a term that grows with the index. The array size of 14 limits how many
        // characters fit.
        val entrySeed = (SeedMixer.seed() xor 0xffff8ec5.toInt()).toShort()
        val entryChars = IntArray(14)
        val entryCursor = StringCursor2("")
        var entryLength = 0
        while (entryCursor.hasNext()) {
            val codePoint = entryCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            val value = codec.decode(codePoint)
            val key = StringDecoder2.KEY
            entryChars[entryLength] = codec.encode((key[entryLength % key.size].toInt() xor (entrySeed + entrySeed + entryLength)) + value)
            entryLength++
        }
        Logger2.debug(tag, String(entryChars, 0, entryLength))

        // Checked only after the entry log, but before certificates[0] is read, so an empty array
        // throws EmptyCertificateChainException rather than an index error.
        if(certificates.isEmpty()) {
            throw EmptyCertificateChainException()
        }

        // Only the first certificate supplies the subject name. The rest are used only for
        // building the chain and checking trust.
        val cert = certificates[0]

        // The class name is built at runtime and loaded with Class.forName, so a name not on the
        // classpath throws ClassNotFoundException out of this method.
        val classSeed = (MersenneRandom.seed() xor 0xffffb655.toInt()).toShort()
        val classChars = IntArray(34)
        val classCursor = StringCursor2("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val codePoint = classCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            classChars[classLength] = codec.encode(codec.decode(codePoint) - (classSeed + classSeed + classSeed + classLength))
            classLength++
        }
        val certClass = Class.forName(String(classChars, 0, classLength))
        // methodStep scales the index and methodSeed offsets it. Their sum is XORed with the
        // repeating key and subtracted from each decoded code point.
        val methodSeed = (RuntimeSeeds.seed() xor 0xffffd09f.toInt()).toShort()
        val methodStep = (RuntimeSeeds.seed() xor 0xfffffffa.toInt()).toShort()
        val methodChars = IntArray(12)
        val methodCursor = StringCursor2("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val codePoint = methodCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            val value = codec.decode(codePoint)
            val key = StringDecoder2.KEY
            methodChars[methodLength] = codec.encode(value - (key[methodLength % key.size].toInt() xor (methodLength * methodStep + methodSeed)))
            methodLength++
        }
        // getMethod finds a public method with no arguments. Its result is cast to Principal
        // below, so any other return type fails with ClassCastException.
        val principalMethod = certClass.getMethod(String(methodChars, 0, methodLength))
        val principal = try {
            principalMethod.isAccessible = true
            principalMethod.invoke(cert)
        } catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper so that callers see the exception thrown by the
            // invoked method itself.
            throw e.cause!!
        }

        val subject = (principal as Principal).name

        val policyBuilder = RevocationPolicy.Builder()

        // When preconditions fail, the response gets the default TTL of 7 and a new envelope.
        // CheckerInitializationException from a missing config propagates instead.
        if(!checkPreconditions(policyBuilder)) {
            return buildResponse(subject, policy = policyBuilder)
        }

        // config is non-null here, because checkPreconditions throws otherwise.
        val chain = chainProvider(config!!)

        // A null or empty result sends control to the else branch below.
        val checkChain = buildCheckChain(certificates, chain)

        return if (!checkChain.isNullOrEmpty()) {

            // Checking continues whether or not the chain is trusted. Distrust shows up only as
            // flag 64 in the policy.
            validateChain(certificates, chain, policyBuilder)

            if(response != null
                && isResponseMatching(certificates, response)
            ) {

                val cachedSubject = response.subject()
                val subjectSeed = (RandomSource.seed() xor 0xfffff078.toInt()).toShort()
                val subjectOffset = (RandomSource.seed() xor 0xffff972e.toInt()).toShort()
                val subjectChars = IntArray(25)
                val subjectCursor = StringCursor2("")
                var subjectLength = 0
                while (subjectCursor.hasNext()) {
                    val codePoint = subjectCursor.next()
                    val codec = IntCodec2.forCodePoint(codePoint)
                    subjectChars[subjectLength] = codec.encode(subjectSeed + subjectLength + codec.decode(codePoint) + subjectOffset)
                    subjectLength++
                }
                Logger2.debug(tag, String(subjectChars, 0, subjectLength) + cachedSubject)

                val nextUpdate = response.nextUpdate()
                val updateSeed = (SecureRandomSource2.seed() xor 0x4ff).toShort()
                val updateChars = IntArray(22)
                val updateCursor = StringCursor2("")
                var updateLength = 0
                while (updateCursor.hasNext()) {
                    val codePoint = updateCursor.next()
                    val codec = IntCodec2.forCodePoint(codePoint)
                    updateChars[updateLength] = codec.encode((updateSeed.toInt() xor updateLength) + codec.decode(codePoint))
                    updateLength++
                }
                Logger2.debug(tag, String(updateChars, 0, updateLength) + nextUpdate)

                // Reuses the earlier envelope, and its nextUpdate, converted with toInt, becomes
                // the TTL. applyEnvelopeStatus still adds flags based on that envelope's status.
                return buildResponse(subject, response.nextUpdate().toInt(), response.envelope(), policyBuilder)
            }

            // A new request runs whenever no usable earlier response exists.
            val envelope = executeRevocationCheck2(subject, checkChain, chain, policyBuilder)

            // check both the response parameter and the policy to see if the strictness setting against response is to be enforced
            if(response != null && policyBuilder.hasFlag(128)) {

                // With strictness 1, the earlier response is kept and only its policy is replaced.
                // The new policy has the old flags plus 128, and its allow decision comes from the
                // old policy's isAllowed rather than the build extension.
                if(config!!.revocationStrictness == 1) {

                    val policyUpdate = RevocationPolicy.Builder().apply {

                        addFlag(response.policy().flags())
                        addFlag(128)

                    }.build { response.policy().isAllowed() }

                    return RevocationCheckResponse(response, policyUpdate)
                }
            }

            // The fresh envelope is returned with the configured revocationStatusTtl.
            buildResponse(subject, config!!.revocationStatusTtl, envelope, policyBuilder)
        } else {
            policyBuilder.addFlag(64)
            policyBuilder.addFlag(1)
            buildResponse(subject, policy = policyBuilder)
        }
    }

    /**
     * Must run before checkRevocation, which otherwise throws CheckerInitializationException. The
     * stored value replaces any earlier configuration for later checks.
     */
    override fun setConfig(config: RevocationCheckConfig) {
        this.config = config
    }

    /**
     * Maps envelope.status to policy flags. Status 0 adds 8 when nonce enforcement is 1 and the
     * nonce was not verified, and adds 4 when the response was not verified. Status 1 adds 32,
     * status 2 adds 16, and any other value adds nothing.
     */
    private fun applyEnvelopeStatus(envelope: RevocationCheckResponse.Envelope,
                            builder: RevocationPolicy.Builder
    ) {
        Logger2.debug(TAG, "Revocation Status from Envelope: " + envelope.status)
        when (envelope.status) {
            0 -> {

                // set the appropriate flags here
                if (config!!.revocationCheckNonceEnforced == 1
                    && !envelope.nonceVerified
                ) {
                    Logger2.debug(TAG, "Nonce verification failed")
                    builder.addFlag(8)
                }
                if (!envelope.verified) {
                    Logger2.debug(TAG, "Response verification failed")
                    builder.addFlag(4)
                }
            }
            1 -> {

                builder.addFlag(32)

            }
            2 -> {

                builder.addFlag(16)

            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Builds with a predicate over the Int that Builder.build passes in. A value of 0 always
     * allows. Any other value allows only when revocationStrictness is 0, so strictness 1 with a
     * value of 3 gives false.
     */
    open fun RevocationPolicy.Builder.build(): RevocationPolicy {
        return build {
            when (it) {
                0 ->
                    true

                else -> config!!.revocationStrictness == 0
            }
        }
    }

    /**
     * The defaults give a TTL of 7 and an envelope holding only the subject. The envelope status
     * is applied before policy.build(), so its flags are part of the built policy.
     */
    private fun buildResponse(
        subject: String,
        ttl: Int = 7,
        envelope: RevocationCheckResponse.Envelope = RevocationCheckResponse.Envelope(subject),
        policy: RevocationPolicy.Builder
    ): RevocationCheckResponse {
        applyEnvelopeStatus(envelope, policy)
        return RevocationCheckResponse(envelope, policy.build(), ttl)
    }

    @SuppressWarnings("LongLineCheck", "MagicNumber")
    private fun executeRevocationCheck2(
        certSubjectName: String,
        checkChain: List<X509Certificate>,
        fullChain: List<X509Certificate>,
        policyBuilder: RevocationPolicy.Builder
    ): RevocationCheckResponse.Envelope {

        Logger2.debug(TAG, "executeRevocationCheck() " + certSubjectName)

        val chain = CertificateChainAsList(fullChain)

        val envelope = RevocationCheckResponse.Envelope(certSubjectName)

        val certs = CertificateChainAsList(checkChain)

        // An override URL is passed only when revocationCheckUseAia is not 2 and
        // revocationCheckUrl is non-empty. Otherwise null is passed.
        val overrideResponder = if (config!!.revocationCheckUseAia != 2)
            if (TextUtils.isEmpty(config!!.revocationCheckUrl))
                null
            else
                config!!.revocationCheckUrl
        else
            null

        val flags = getRevocationFlags()

        Logger2.verbose(TAG, "executing ocsp check over: $certSubjectName")
        val responseCode = crypto.doRevocationCheck(certs, flags, overrideResponder, envelope, chain)

        // The subject logged below is read from the envelope after the call, not from
        // certSubjectName.
        val subject = envelope.certSubject

        return if (responseCode == RESULT_OK) {
            Logger2.debug(TAG, "Revocation check result for $subject: $responseCode")
            envelope
        } else {
            Logger2.warn(TAG, "Revocation check failed for $subject with reason code: $responseCode")
            policyBuilder.addFlag(2)

            // Other nonzero codes, such as RESULT_TIMEOUT, add only flag 2.
            when (responseCode) {

                RESULT_REVOKED_BY_CA -> {
                    policyBuilder.addFlag(4)
                }
                RESULT_KEY_COMPROMISE -> {
                    policyBuilder.addFlag(128)
                }
                RESULT_AFFILIATION_CHANGED -> {

                    policyBuilder.addFlag(256)
                }
            }
            envelope
        }
    }

    /**
     * Type 0 builds the whole chain through buildCertificateChain. Any other type uses the first
     * two supplied certificates when at least two exist, so a three-certificate array yields
     * indexes 0 and 1. A single certificate is instead expanded with buildChainFromCertificate
     * against the provider chain.
     */
    private fun buildCheckChain(cert: Array<out X509Certificate>, chain: List<X509Certificate>): List<X509Certificate>? {
        return if (config!!.revocationCheckType == 0) {

            Logger2.debug(TAG, "Check type : entire chain")
            chainValidator.buildCertificateChain(cert, chain)

        } else {
            Logger2.debug(TAG, "Check type : leaf cert")
            if (cert.size >= 2) cert.toList().subList(0, 2) else chainValidator.buildChainFromCertificate(cert[0], chain)
        }
    }

    /**
     * Sets one bit for each enabled setting, so nonce enforcement (1) plus the leaf-only type (4)
     * gives 5. Any nonzero revocationCheckUseAia sets FLAG_USE_AIA_SOURCE.
     */
    private fun getRevocationFlags(): Int {

        var flag = 0

        with(config!!) {

            if (revocationCheckNonceEnforced == 1) {
                flag = flag or FLAG_NONCE_ENFORCED
            }

            if (revocationCheckUseAia != 0) {
                flag = flag or FLAG_USE_AIA_SOURCE
            }

            if (revocationCheckType == 1) {
                flag = flag or FLAG_LEAF_ONLY
            }

            if (revocationCheckResponseVerificationSetting == 1) {
                flag = flag or FLAG_RESPONSE_VERIFIED
            }
        }

        return flag
    }

    /**
     * Only the value 1 enables checking. It reads config, so it must run after the null check in
     * checkPreconditions.
     */
    private val isOcspEnabled: Boolean
        get() = config!!.revocationCheckUsingOCSPEnabled == 1

    /**
     * Returns false and adds flag 64 when the validator does not trust the supplied certificates
     * against the provider chain.
     */
    private fun validateChain(
        certificates: Array<out X509Certificate>,
        chain: List<X509Certificate>,
        policyBuilder: RevocationPolicy.Builder
    ): Boolean {
        val result = chainValidator.isChainTrusted(certificates, chain)

        if(!result) {
            policyBuilder.addFlag(64)
            return false
        }

        return true
    }

    /**
     * Returns true when config is set, OCSP is enabled, and either revocationCheckUseAia is
     * nonzero or the URL is non-empty. Only the missing-URL case adds a flag (256). Disabled
     * checking returns false with no flag.
     */
    private fun checkPreconditions(
        policyBuilder: RevocationPolicy.Builder
    ): Boolean {

        if (this.config == null) {
            throw CheckerInitializationException()
        }

        if (!isOcspEnabled) {
            Logger2.debug(TAG, "Revocation check not setup/enabled, returning")
            return false
        }

        if(config!!.revocationCheckUseAia != 0) {
            return true
        }

        return if (TextUtils.isEmpty(config!!.revocationCheckUrl)) {
            Logger2.debug(TAG, "Revocation check URL not available")
            policyBuilder.addFlag(256)
            false
        } else {
            true
        }
    }

    /**
     * A cached response matches when its subject equals the first certificate's subject and its
     * nextUpdate is later than the current time. The subject is read through a runtime-named class
     * and method, the same way as in checkRevocation.
     */
    private fun isResponseMatching(
        certificates: Array<out X509Certificate>,
        response: RevocationCheckResponse
    ): Boolean {
        val currentSubject = response.subject()

        val cert = certificates[0]

        val classSeed = (RandomSource.seed() xor 0xffffe215.toInt()).toShort()
        val classChars = IntArray(34)
        val classCursor = StringCursor2("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val codePoint = classCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            val value = codec.decode(codePoint)
            val key = StringDecoder2.KEY
            classChars[classLength] = codec.encode(value - (key[classLength % key.size].toInt() xor (classSeed + classLength)))
            classLength++
        }
        val certClass = Class.forName(String(classChars, 0, classLength))
        val methodSeed = (SeedMixer.seed() xor 0xffffa7ed.toInt()).toShort()
        val methodOffset = (SeedMixer.seed() xor 0xfffffe76.toInt()).toShort()
        val methodChars = IntArray(12)
        val methodCursor = StringCursor2("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val codePoint = methodCursor.next()
            val codec = IntCodec2.forCodePoint(codePoint)
            methodChars[methodLength] = codec.encode(codec.decode(codePoint) - (methodSeed + methodLength) - methodOffset)
            methodLength++
        }
        val principalMethod = certClass.getMethod(String(methodChars, 0, methodLength))
        val principal = try {
            principalMethod.isAccessible = true
            principalMethod.invoke(cert)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }

        val newSubject = (principal as Principal).name

        // The comparison is strict, so a nextUpdate equal to the current millisecond counts as
        // expired.
        return currentSubject == newSubject && response.nextUpdate() > System.currentTimeMillis()
    }


    /**
     * Failure codes are negative. Only RESULT_REVOKED_BY_CA, RESULT_KEY_COMPROMISE and
     * RESULT_AFFILIATION_CHANGED get a flag of their own (4, 128 and 256) in
     * executeRevocationCheck2.
     */
    companion object {

        // result codes of doRevocationCheck
        const val RESULT_OK = 0

        const val RESULT_FAILED = -1
        const val RESULT_INVALID_INPUT = -2
        const val RESULT_TIMEOUT = -3
        const val RESULT_IO_ERROR = -4
        const val RESULT_NETWORK_ERROR = -5
        const val RESULT_SERVER_ERROR = -6
        const val RESULT_MALFORMED = -7
        const val RESULT_SUPERSEDED = -8
        const val RESULT_CERT_UNKNOWN = -9
        const val RESULT_REVOKED_AFTER = -10
        const val RESULT_CESSATION = -11
        const val RESULT_UNAUTHORIZED = -12
        const val RESULT_NO_RESPONDER = -13
        const val RESULT_CA_COMPROMISE = -14
        const val RESULT_AFFILIATION_CHANGED = -15
        const val RESULT_KEY_COMPROMISE = -16
        const val RESULT_REVOKED_BY_CA = -17

        /**
         * Used by the helper methods. checkRevocation logs under its runtime-built tag instead.
         */
        const val TAG = "OCSPChecker"

        // flags passed to doRevocationCheck
        const val FLAG_NONCE_ENFORCED = 1
        /**
         * The flags are distinct bits, so getRevocationFlags can OR them together into one request
         * value.
         */
        const val FLAG_USE_AIA_SOURCE = 2
        const val FLAG_LEAF_ONLY = 4
        const val FLAG_RESPONSE_VERIFIED = 8
        /**
         * Has the same value, 2, as FLAG_USE_AIA_SOURCE. getRevocationFlags sets only
         * FLAG_USE_AIA_SOURCE.
         */
        const val FLAG_USE_AIA = 2
    }

}
