/*
 * Decides whether a TLS server chain is trusted for one configured host, by pinning public keys
 * from stored records and falling back to a chain validator. Before a handshake,
 * onConnectionAttempt calls registerHost, which loads the stored certificate records for the host
 * and its resolved name into pinnedCertificates, keyed by pin name. checkPinnedChain then hashes
 * each presented certificate's public key and looks for a pin with that value. On a match it
 * checks the host name and compares keys with any saved certificate, then persists and caches the
 * presented certificate. Without a match it defers to checkWithChainValidator and throws a
 * CertificateException if that rejects the chain.
 */
package com.lanrilor.solleno

import android.annotation.SuppressLint
import android.text.TextUtils
import logging.Logger
import app.solleno.HexFormatter
import app.solleno.PinnedKeyStore
import app.solleno.SdkPublicKeyInfo
import app.loader.CY
import app.loader.EY
import app.loader.QG
import app.loader.Qe
import app.loader.Rz
import app.loader.XE
import app.loader.XG
import app.loader.YG
import app.loader.ZG
import app.loader.hG
import app.loader.jG
import app.loader.mz_2
import app.loader.rY
import app.loader.sj
import app.loader.uE
import app.loader.wj_2
import app.loader.xG
import app.loader.yz
import li.PinStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.java.KoinJavaComponent
import com.lanrilor.util.Objects
import solleno.CertificateRecord
import java.io.ByteArrayInputStream
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.security.PublicKey
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Plugs into ExtendedX509TrustManager through shouldPin, onConnectionAttempt and checkPinnedChain;
 * the rest are helpers over the shared pinnedCertificates map and the injected PinStore.
 */
@SuppressLint("DefaultLocale")
internal class PinBasedTrustManager(host: String, specs: TrustSpecs) : ExtendedX509TrustManager(host, specs),
        KoinComponent {
    companion object {
        /**
         * Logger tag used by verifyHostname and checkWithChainValidator.
         */
        const val TAG = ""
    }

    /**
     * Key is a pin name from a stored record; value pairs the host name it was registered under
     * with the parsed certificate, or null when the record had no bytes or they failed to parse.
     * In this class only registerHost adds keys, and updateCertificate replaces only the
     * certificate half.
     */
    val pinnedCertificates: MutableMap<String, Pair<String, X509Certificate?>> = mutableMapOf()
    /**
     * Resolved from Koin when the instance is built, so a missing PinStore binding fails
     * construction.
     */
    val pinRepository: PinStore = get()

    /**
     * Pinning applies once registerHost has loaded at least one pin, or when the SDK key info
     * holds a public key for the configured host, which is the case checkWithChainValidator
     * handles.
     */
    override fun shouldPin(): Boolean {
        return (pinnedCertificates.isNotEmpty() || get<SdkPublicKeyInfo>().hasPublicKey(host))
    }

    override fun onConnectionAttempt(address: InetAddress, port: Int) {
        // During connection attempt, associate all possible hostnames to pin/certificate map.
        registerHost(host)
        // Registers the resolved name as well, skipping it when it is empty or equal to the
        // configured host, so the same records are not loaded twice.
        if (!TextUtils.isEmpty(address.hostName) && host != address.hostName) {
            registerHost(address.hostName)
        }
        // Super is called only after both names are registered, so the map is filled before any
        // chain check that follows.
        super.onConnectionAttempt(address, port)
    }

    /**
     * Has three outcomes. A key-hash match goes through the pinned checks. Otherwise, acceptance
     * by the chain validator returns normally. Anything else throws a CertificateException. The
     * pinned branch can only be taken after registerHost has added pins.
     */
    @Throws(CertificateException::class)
    override fun checkPinnedChain(
            address: InetAddress,
            certificates: Array<out X509Certificate>,
            authType: String
    ) {
        // First certificate of the chain whose public key hash maps to a pinned host
        var pinnedHost: String? = null
        var pinnedCertificate: X509Certificate? = null
        // Certificates are tried in the order given and the first whose key hash matches a pin
        // wins, so any later matching certificate is ignored.
        for (certificate in certificates) {
            pinnedHost = findMatchingHost(getPublicKeyHash(certificate))
            if (pinnedHost.isNullOrBlank().not()) {
                pinnedCertificate = certificate
                break
            }
        }

        when {
            // Both values are set together in the loop, so the null check only narrows the
            // certificate's type.
            pinnedHost.isNullOrBlank().not() && pinnedCertificate != null -> {
                // Builds the log text one code unit at a time. Each output unit depends on
                // messageKey xor-ed with its index. The array size of 14 bounds how many units the
                // loop may write.
                val messageKey = (yz.Vh() xor 0xffff9a4a.toInt()).toShort().toInt()
                val messageChars = IntArray(14)
                val messageCursor = uE("")
                var messageLength = 0
                while (messageCursor.uE()) {
                    val codeUnit = messageCursor.QE()
                    val codec = sj.ih(codeUnit)
                    messageChars[messageLength] = codec.ZE((messageKey xor messageLength) + codec.XE(codeUnit))
                    messageLength++
                }
                Logger.i(jG.qh("", (mz_2.Vh() xor 0x368d).toShort()),
                        String(messageChars, 0, messageLength) + address)
                // Throws unless the pin's registered host equals the configured host or the
                // resolved name, so the key comparison below runs only for an accepted host.
                verifyHostname(address, pinnedHost!!)
                // The hasCertificate test comes first, so publicKeysMatch's non-null assertion
                // always holds. A pin with no saved certificate skips the comparison, and the
                // presented certificate is accepted and stored below.
                if (hasCertificate(pinnedHost) && publicKeysMatch(pinnedHost, pinnedCertificate).not()) {
                    val hostName = address.hostName
                    // Builds the exception reason text; each unit is offset by (index * second
                    // key) xor first key.
                    val reasonFirstKey = (mz_2.Vh() xor 0x31b3).toShort().toInt()
                    val reasonSecondKey = (mz_2.Vh() xor 0x397b).toShort().toInt()
                    val reasonChars = IntArray(27)
                    val reasonCursor = uE("")
                    var reasonLength = 0
                    while (reasonCursor.uE()) {
                        val codeUnit = reasonCursor.QE()
                        val codec = sj.ih(codeUnit)
                        reasonChars[reasonLength] = codec.ZE(
                                ((reasonLength * reasonSecondKey) xor reasonFirstKey) + codec.XE(codeUnit))
                        reasonLength++
                    }
                    // A pinned key whose saved certificate carries a different public key rejects
                    // the handshake with the resolved host name.
                    throw SSLPinningCertificateException(hostName, String(reasonChars, 0, reasonLength))
                }
                // Writes the presented certificate's encoding into the pin's stored record.
                // updateCertificate then refreshes the in-memory copy, so later comparisons use
                // this certificate.
                matchesPinnedKey(pinnedHost, pinnedCertificate)
                updateCertificate(pinnedHost, pinnedCertificate)
            }

            // Reached only when no pin matched. An accepting validator ends the check without
            // error.
            checkWithChainValidator(address, certificates) -> {}

            else -> {
                // Builds the rejection message. Each unit is shifted down by messageKey plus its
                // index, within 36 slots.
                val messageKey = (Qe.Vh() xor 0xffffcf14.toInt()).toShort().toInt()
                val messageChars = IntArray(36)
                val messageCursor = uE("")
                var messageLength = 0
                while (messageCursor.uE()) {
                    val codeUnit = messageCursor.QE()
                    val codec = sj.ih(codeUnit)
                    messageChars[messageLength] = codec.ZE(codec.XE(codeUnit) - (messageKey + messageLength))
                    messageLength++
                }
                val message = String(messageChars, 0, messageLength) + address
                // The exception type is looked up by name at runtime rather than referenced
                // directly.
                val exceptionClass = Class.forName(QG.lh("",
                        (yz.Vh() xor 0xffff812e.toInt()).toShort(), (yz.Vh() xor 0xffff89a9.toInt()).toShort()))
                // Builds the name of the constructor's single parameter type. Each unit mixes a
                // rotating entry of Rz.Vh with twice the first key plus index times the second
                // key.
                val typeFirstKey = (XE.Vh() xor 0xffffbdc5.toInt()).toShort().toInt()
                val typeSecondKey = (XE.Vh() xor 0xffffbbea.toInt()).toShort().toInt()
                val typeChars = IntArray(16)
                val typeCursor = uE("")
                var typeLength = 0
                while (typeCursor.uE()) {
                    val codeUnit = typeCursor.QE()
                    val codec = sj.ih(codeUnit)
                    val shift = codec.XE(codeUnit)
                    val table = Rz.Vh
                    typeChars[typeLength] = codec.ZE((table[typeLength % table.size].toInt() xor
                            (typeFirstKey + typeFirstKey + typeLength * typeSecondKey)) + shift)
                    typeLength++
                }
                val arguments = arrayOf<Class<*>>(Class.forName(String(typeChars, 0, typeLength)))
                val parameters = arrayOf<Any>(message)
                // getConstructor only finds a public constructor whose one parameter matches that
                // type exactly, and the message string is passed to it.
                val constructor = exceptionClass.getConstructor(*arguments)
                val exception = try {
                    constructor.isAccessible = true
                    constructor.newInstance(*parameters)
                } catch (invocationException: InvocationTargetException) {
                    // Rethrows what the constructor itself threw instead of the reflective
                    // wrapper; a wrapper without a cause would raise a NullPointerException here.
                    throw invocationException.cause!!
                }
                // If the created object is not a CertificateException, the cast raises a
                // ClassCastException instead.
                throw exception as CertificateException
            }
        }
    }

    /**
     * Only replaces the certificate of an existing pin and keeps its registered host; an unknown
     * pin is left absent rather than added.
     */
    fun updateCertificate(pinnedHost: String, x509Certificate: X509Certificate) {
        pinnedCertificates[pinnedHost]?.let {
            pinnedCertificates[pinnedHost] = Pair(it.first, x509Certificate)
        }
    }

    /**
     * Null both for an unknown pin and for a pin registered without a parsable certificate.
     */
    fun getCertificate(pinnedHost: String) = pinnedCertificates[pinnedHost]?.second

    /**
     * Returns the first stored record for the pin name and ignores any further records with the
     * same name.
     */
    fun findPinEntry(pinName: String): CertificateRecord? {
        val certificateRecords = pinRepository.findCertificates(pinName)
        return if (!certificateRecords.isEmpty()) certificateRecords[0] else null
    }

    /**
     * Produces the uppercase hex of the certificate's encoded public key; findMatchingHost
     * compares this value with pin names.
     */
    fun getPublicKeyHash(certificate: X509Certificate): String {
        // Builds the name of the class that declares the no-argument method invoked below. Each
        // unit is shifted down by the first key plus its index, then by the second key.
        val classFirstKey = (Qe.Vh() xor 0xffffecb7.toInt()).toShort().toInt()
        val classSecondKey = (Qe.Vh() xor 0xffffc750.toInt()).toShort().toInt()
        val classChars = IntArray(30)
        val classCursor = uE("")
        var classLength = 0
        while (classCursor.uE()) {
            val codeUnit = classCursor.QE()
            val codec = sj.ih(codeUnit)
            classChars[classLength] = codec.ZE(codec.XE(codeUnit) - (classFirstKey + classLength) - classSecondKey)
            classLength++
        }
        val publicKeyMethod = Class.forName(String(classChars, 0, classLength))
                .getMethod(Rz.ih("", (wj_2.Vh() xor 0x29a4).toShort()))
        // The invoked method's result is cast to PublicKey below, so any other return type raises
        // a ClassCastException.
        val publicKey = try {
            publicKeyMethod.isAccessible = true
            publicKeyMethod.invoke(certificate)
        } catch (exception: InvocationTargetException) {
            // Unwraps the reflective wrapper so callers see the method's own exception.
            throw exception.cause!!
        }
        // Uppercasing keeps the output in the same case as pins, which are stored uppercase.
        return HexFormatter.toHex((publicKey as PublicKey).encoded)
                .uppercase()
    }

    fun hasCertificate(pinnedHost: String) = getCertificate(pinnedHost) != null

    /**
     * Maps the pin names of the certificates stored for the host to the given host name.
     */
    fun registerHost(h: String) {
        // Log tag for this method, built from a string argument and a 16-bit key.
        val tag = XG.Xh("", (yz.Vh() xor 0xffff9f14.toInt()).toShort())
        // A host with no stored record adds nothing, so for that name the pinned branch of
        // checkPinnedChain cannot match.
        pinRepository.findHost(h)?.let { host ->
            try {
                // Builds the certificate type string passed to the factory method, within five
                // slots; each unit is shifted down by three times typeKey plus its index.
                val typeKey = (XE.Vh() xor 0xffffb121.toInt()).toShort().toInt()
                val typeChars = IntArray(5)
                val typeCursor = uE("")
                var typeLength = 0
                while (typeCursor.uE()) {
                    val codeUnit = typeCursor.QE()
                    val codec = sj.ih(codeUnit)
                    typeChars[typeLength] = codec.ZE(codec.XE(codeUnit) - (typeKey + typeKey + typeKey + typeLength))
                    typeLength++
                }
                val certificateType = String(typeChars, 0, typeLength)
                // Looks up the factory class by name; its declared method found below is invoked
                // with a null receiver, so it must be static.
                val cFactory = Class.forName(xG.Wh("",
                        (wj_2.Vh() xor 0x4d87).toShort(), (wj_2.Vh() xor 0x4080).toShort()))
                // Builds the parameter type name of that factory method; each unit is shifted up
                // by both keys plus its index.
                val parameterFirstKey = (yz.Vh() xor 0xffff9329.toInt()).toShort().toInt()
                val parameterSecondKey = (yz.Vh() xor 0xffff9ef9.toInt()).toShort().toInt()
                val parameterChars = IntArray(16)
                val parameterCursor = uE("")
                var parameterLength = 0
                while (parameterCursor.uE()) {
                    val codeUnit = parameterCursor.QE()
                    val codec = sj.ih(codeUnit)
                    parameterChars[parameterLength] = codec.ZE(
                            parameterFirstKey + parameterLength + codec.XE(codeUnit) + parameterSecondKey)
                    parameterLength++
                }
                val parameterTypes = arrayOf<Class<*>>(Class.forName(String(parameterChars, 0, parameterLength)))
                // Builds the factory method name; each unit is offset by methodKey xor its index.
                val methodKey = (mz_2.Vh() xor 0x4e7c).toShort().toInt()
                val methodChars = IntArray(11)
                val methodCursor = uE("")
                var methodLength = 0
                while (methodCursor.uE()) {
                    val codeUnit = methodCursor.QE()
                    val codec = sj.ih(codeUnit)
                    methodChars[methodLength] = codec.ZE((methodKey xor methodLength) + codec.XE(codeUnit))
                    methodLength++
                }
                val factoryMethod = cFactory.getDeclaredMethod(String(methodChars, 0, methodLength), *parameterTypes)
                val certificateFactory = try {
                    factoryMethod.isAccessible = true
                    factoryMethod.invoke(null, *arrayOf<Any>(
                        certificateType
                    ))
                } catch (exception: InvocationTargetException) {
                    throw exception.cause!!
                } as CertificateFactory
                // Records are fetched by the host record's row id, not by name, so every record
                // linked to that host is loaded.
                val certificateRecords: List<CertificateRecord> = pinRepository.findCertificatesByHostId(host.rowId)
                // The log line joins a prefix, the record count, a built suffix and the name being
                // registered.
                val countPrefix = jG.qh("", (yz.Vh() xor 0xffffe255.toInt()).toShort())
                val suffixFirstKey = (mz_2.Vh() xor 0x4eca).toShort().toInt()
                val suffixSecondKey = (mz_2.Vh() xor 0x526c).toShort().toInt()
                val suffixChars = IntArray(15)
                val suffixCursor = uE("")
                var suffixLength = 0
                while (suffixCursor.uE()) {
                    val codeUnit = suffixCursor.QE()
                    val codec = sj.ih(codeUnit)
                    suffixChars[suffixLength] = codec.ZE(
                            ((suffixLength * suffixSecondKey) xor suffixFirstKey) + codec.XE(codeUnit))
                    suffixLength++
                }
                Logger.i(tag, countPrefix + certificateRecords.size + String(suffixChars, 0, suffixLength) + h)

                // A parse failure for one record is logged and does not stop the others; that pin
                // is still registered with a null certificate.
                certificateRecords.forEach { certificateRecord ->
                    val pinName = certificateRecord.pin
                    var x509Certificate: X509Certificate? = null
                    val certificateBytes = certificateRecord.certificate
                    // A record without bytes keeps a null certificate, so hasCertificate is false
                    // for it and checkPinnedChain skips the key comparison.
                    if (certificateBytes != null) {
                        try {
                            val byteArrayInputStream = ByteArrayInputStream(certificateBytes)
                            // Builds the name of the class whose method parses the bytes. Each
                            // unit is shifted down by factoryClassKey plus its index, within 37
                            // slots.
                            val factoryClassKey = (XE.Vh() xor 0xffffbc22.toInt()).toShort().toInt()
                            val factoryClassChars = IntArray(37)
                            val factoryClassCursor = uE("")
                            var factoryClassLength = 0
                            while (factoryClassCursor.uE()) {
                                val codeUnit = factoryClassCursor.QE()
                                val codec = sj.ih(codeUnit)
                                factoryClassChars[factoryClassLength] = codec.ZE(
                                        codec.XE(codeUnit) - (factoryClassKey + factoryClassLength))
                                factoryClassLength++
                            }
                            val certificateFactoryClass = Class.forName(
                                    String(factoryClassChars, 0, factoryClassLength))
                            // Builds the parse method's parameter type name; each unit is shifted
                            // down by (index * second key) xor first key.
                            val inputFirstKey = (rY.Vh() xor 0xffffedb5.toInt()).toShort().toInt()
                            val inputSecondKey = (rY.Vh() xor 0xffff8b7c.toInt()).toShort().toInt()
                            val inputChars = IntArray(19)
                            val inputCursor = uE("")
                            var inputLength = 0
                            while (inputCursor.uE()) {
                                val codeUnit = inputCursor.QE()
                                val codec = sj.ih(codeUnit)
                                inputChars[inputLength] = codec.ZE(
                                        codec.XE(codeUnit) - ((inputLength * inputSecondKey) xor inputFirstKey))
                                inputLength++
                            }
                            val inputTypes = arrayOf<Class<*>>(Class.forName(String(inputChars, 0, inputLength)))
                            // Builds the parse method name, mixing a rotating entry of Rz.Vh into
                            // each unit.
                            val generateFirstKey = (XE.Vh() xor 0xfffff58b.toInt()).toShort().toInt()
                            val generateSecondKey = (XE.Vh() xor 0xffffffe7.toInt()).toShort().toInt()
                            val generateChars = IntArray(19)
                            val generateCursor = uE("")
                            var generateLength = 0
                            while (generateCursor.uE()) {
                                val codeUnit = generateCursor.QE()
                                val codec = sj.ih(codeUnit)
                                val shift = codec.XE(codeUnit)
                                val table = Rz.Vh
                                generateChars[generateLength] = codec.ZE((table[generateLength % table.size].toInt() xor
                                        (generateFirstKey + generateFirstKey + generateLength * generateSecondKey)) + shift)
                                generateLength++
                            }
                            val generateCertificateMethod = certificateFactoryClass.getMethod(
                                String(generateChars, 0, generateLength),
                                *inputTypes
                            )
                            val certificate = try {
                                generateCertificateMethod.isAccessible = true
                                // Runs the parse method on the factory created above, reading the
                                // record's bytes through the stream.
                                generateCertificateMethod.invoke(certificateFactory,
                                        *arrayOf<Any>(byteArrayInputStream))
                            } catch (exception: InvocationTargetException) {
                                throw exception.cause!!
                            }
                            // The parsed certificate must be an X509Certificate, or this cast
                            // throws a ClassCastException, which the handler below does not catch.
                            x509Certificate = (certificate as Certificate) as X509Certificate
                        } catch (e: CertificateException) {
                            // Builds the warning text for a record whose bytes did not parse; each
                            // unit is shifted by twice warningKey plus its index.
                            val warningKey = (EY.Vh() xor 0xffff9c26.toInt()).toShort().toInt()
                            val warningChars = IntArray(26)
                            val warningCursor = uE("")
                            var warningLength = 0
                            while (warningCursor.uE()) {
                                val codeUnit = warningCursor.QE()
                                val codec = sj.ih(codeUnit)
                                warningChars[warningLength] = codec.ZE(
                                        warningKey + warningKey + warningLength + codec.XE(codeUnit))
                                warningLength++
                            }
                            Logger.w(
                                tag,
                                String(warningChars, 0, warningLength),
                                e
                            )

                        }

                    }
                    // Later writes win. When the configured host and its resolved name share pin
                    // P, the second registerHost call leaves P mapped to (resolved name, cert),
                    // and verifyHostname accepts either name.
                    pinnedCertificates[pinName] = h to x509Certificate
                }
            } catch (e: CertificateException) {
                // A CertificateException escaping the factory setup is rethrown unchecked, which
                // callers of onConnectionAttempt must be ready for.
                throw RuntimeException(YG.vh("",
                        (CY.Vh() xor 0xffffd23a.toInt()).toShort(), (CY.Vh() xor 0xffffd466.toInt()).toShort()), e)
            }

        }
    }

    /**
     * Compares the hash with pin names, ignoring case and skipping empty names, and returns the
     * matching pin name itself, or null when none matches.
     */
    fun findMatchingHost(hash: String) =
            pinnedCertificates.keys.find { host -> !TextUtils.isEmpty(host) && hash.equals(host, true) }

    /**
     * The host name may sometimes be resolved as the IP address, so the pinned host is accepted when it
     * matches either the resolved host name or the configured host.
     */
    @Throws(CertificateException::class)
    fun verifyHostname(inetAddress: InetAddress, pinnedHost: String) {
        Logger.d(TAG, "", inetAddress)
        // Resolved name used for the comparison and for any exception message.
        var hostName = inetAddress.hostName
        if (TextUtils.isEmpty(hostName)) {
            // With no host name, the textual IP address is compared instead, so a pin registered
            // under a host name cannot match on this path.
            hostName = inetAddress.hostAddress
            Logger.w(TAG, "", hostName)
        }
        pinnedCertificates[pinnedHost]?.let {
            val hostMatch = it.first
            Logger.d(TAG, "", hostMatch)
            // Accepts the pin when its registered host equals the configured host, which covers a
            // connection whose address has no usable name.
            val hostMatched: Boolean = hostMatch.equals(host, true)

            val certMatched = hostMatch.equals(hostName, true)
            if (!certMatched && !hostMatched) {
                Logger.e(TAG, "")
                // Rejected when the pin's registered host is neither the resolved name nor the
                // configured host.
                throw SSLPinningCertificateException(hostName, "" + hostName)
            }
            // Returning from inside let skips the throw below, which is reached only when the pin
            // has no map entry.
            return
        }
        throw SSLPinningCertificateException(hostName, "" + hostName)
    }

    /**
     * Stores the certificate's encoding into the pin's record and returns true only when
     * persistCertificate reports more than zero; a missing record returns false without writing.
     */
    fun matchesPinnedKey(host: String, certificate: X509Certificate): Boolean {
        // PIN always saved as UPPERCASE!
        val pinName = host.uppercase()
        findPinEntry(pinName)?.let {
            try {
                // Builds the class name whose no-argument method yields the encoded bytes; each
                // unit is shifted up by three times classKey plus its index.
                val classKey = (yz.Vh() xor 0xffff9b65.toInt()).toShort().toInt()
                val classChars = IntArray(30)
                val classCursor = uE("")
                var classLength = 0
                while (classCursor.uE()) {
                    val codeUnit = classCursor.QE()
                    val codec = sj.ih(codeUnit)
                    classChars[classLength] = codec.ZE(classKey + classKey + classKey + classLength + codec.XE(codeUnit))
                    classLength++
                }
                val certificateClass = Class.forName(String(classChars, 0, classLength))
                // Builds that method's name within 10 slots; each unit is shifted up by methodKey
                // plus its index.
                val methodKey = (XE.Vh() xor 0xffffd60c.toInt()).toShort().toInt()
                val methodChars = IntArray(10)
                val methodCursor = uE("")
                var methodLength = 0
                while (methodCursor.uE()) {
                    val codeUnit = methodCursor.QE()
                    val codec = sj.ih(codeUnit)
                    methodChars[methodLength] = codec.ZE(methodKey + methodLength + codec.XE(codeUnit))
                    methodLength++
                }
                val encodedMethod = certificateClass.getMethod(String(methodChars, 0, methodLength))
                val encoded = try {
                    encodedMethod.isAccessible = true
                    encodedMethod.invoke(certificate)
                } catch (exception: InvocationTargetException) {
                    throw exception.cause!!
                }
                // Replaces the record's certificate bytes in place before persisting; a null
                // result clears them.
                it.certificate = encoded as ByteArray?
                if (pinRepository.persistCertificate(it) > 0) {
                    return true
                }
            } catch (e: CertificateEncodingException) {
                // An encoding failure is rethrown unchecked with the original exception as its
                // cause.
                throw RuntimeException(ZG.Fh("",
                        (wj_2.Vh() xor 0x5826).toShort(), (wj_2.Vh() xor 0xdc).toShort()), e)
            }
        }
        // Also reached when persistCertificate returns zero or less.
        return false
    }

    /**
     * Returns whether the presented certificate's public key equals that of the certificate saved
     * for the pin, and writes an audit entry when they differ.
     */
    fun publicKeysMatch(pinnedHost: String, x509Certificate: X509Certificate): Boolean {
        // Throws a NullPointerException when no certificate is saved for the pin, so callers must
        // check hasCertificate first, as checkPinnedChain does.
        val savedCertificate = getCertificate(pinnedHost)!!
        // Builds the declaring class name for the incoming key's accessor, using a rotating entry
        // of Rz.Vh xor (classKey + index).
        val classKey = (wj_2.Vh() xor 0x61eb).toShort().toInt()
        val classChars = IntArray(30)
        val classCursor = uE("")
        var classLength = 0
        while (classCursor.uE()) {
            val codeUnit = classCursor.QE()
            val codec = sj.ih(codeUnit)
            val shift = codec.XE(codeUnit)
            val table = Rz.Vh
            classChars[classLength] = codec.ZE(shift - (table[classLength % table.size].toInt() xor (classKey + classLength)))
            classLength++
        }
        val incomingMethod = Class.forName(String(classChars, 0, classLength))
                .getMethod(hG.Ih("", (wj_2.Vh() xor 0x72c5).toShort(), (wj_2.Vh() xor 0xe9).toShort()))
        val incomingPublicKey = try {
            incomingMethod.isAccessible = true
            incomingMethod.invoke(x509Certificate)
        } catch (exception: InvocationTargetException) {
            throw exception.cause!!
        } as PublicKey
        // The saved certificate's key is read through a second class and method whose names come
        // from single helper calls.
        val savedMethod = Class.forName(Rz.ih("", (XE.Vh() xor 0xffffa722.toInt()).toShort()))
                .getMethod(XG.Xh("", (CY.Vh() xor 0xffff87d4.toInt()).toShort()))
        val savedPublicKey = try {
            savedMethod.isAccessible = true
            savedMethod.invoke(savedCertificate)
        } catch (exception: InvocationTargetException) {
            throw exception.cause!!
        }
        // Only the public keys are compared, so a re-issued certificate with the same key still
        // matches.
        val matches = Objects.areEqual(incomingPublicKey, savedPublicKey as PublicKey)
        if (!matches) {
            // Builds the audit message as a prefix (45 slots), the pin name and a suffix (10
            // slots), each unit offset by its own key.
            val prefixKey = (EY.Vh() xor 0xffffccbf.toInt()).toShort().toInt()
            val prefixChars = IntArray(45)
            val prefixCursor = uE("")
            var prefixLength = 0
            while (prefixCursor.uE()) {
                val codeUnit = prefixCursor.QE()
                val codec = sj.ih(codeUnit)
                prefixChars[prefixLength] = codec.ZE(codec.XE(codeUnit) - (prefixKey + prefixKey + prefixKey + prefixLength))
                prefixLength++
            }
            val suffixFirstKey = (XE.Vh() xor 0xffffeeb0.toInt()).toShort().toInt()
            val suffixSecondKey = (XE.Vh() xor 0xffff8a40.toInt()).toShort().toInt()
            val suffixChars = IntArray(10)
            val suffixCursor = uE("")
            var suffixLength = 0
            while (suffixCursor.uE()) {
                val codeUnit = suffixCursor.QE()
                val codec = sj.ih(codeUnit)
                val shift = codec.XE(codeUnit)
                val table = Rz.Vh
                suffixChars[suffixLength] = codec.ZE(shift - (table[suffixLength % table.size].toInt() xor
                        (suffixLength * suffixSecondKey + suffixFirstKey)))
                suffixLength++
            }
            val message = StringBuilder().append(String(prefixChars, 0, prefixLength))
                    .append(pinnedHost)
                    .append(String(suffixChars, 0, suffixLength)).toString()
            // Builds the audit tag; each unit is shifted up by both keys plus its index.
            val tagFirstKey = (CY.Vh() xor 0xffffc2b1.toInt()).toShort().toInt()
            val tagSecondKey = (CY.Vh() xor 0xffffb10b.toInt()).toShort().toInt()
            val tagChars = IntArray(14)
            val tagCursor = uE("")
            var tagLength = 0
            while (tagCursor.uE()) {
                val codeUnit = tagCursor.QE()
                val codec = sj.ih(codeUnit)
                tagChars[tagLength] = codec.ZE(tagFirstKey + tagLength + codec.XE(codeUnit) + tagSecondKey)
                tagLength++
            }
            // Written only on mismatch; a match returns without logging.
            Logger.logAudit(String(tagChars, 0, tagLength), message)
        }
        return matches
    }

    /**
     * True if the SDK has a public key for the host and the chain validator accepts the chain, false otherwise.
     */
    fun checkWithChainValidator(address: InetAddress, certificates: Array<out X509Certificate>): Boolean {
        // Both this check and the SpecS below resolve the binding registered under
        // SdkPublicKeyInfo, the same one shouldPin queries.
        if (KoinJavaComponent.get<PinnedKeyStore>(SdkPublicKeyInfo::class.java).hasPublicKey(host)) {
            val chainValidator: CertificatePinningVerifier = get()
            // Asks the validator to check the whole chain, using the SDK key store as the key
            // source.
            val remoteTrustSpecs = TrustSpecs.RemoteSpecs(
                    KoinJavaComponent.get<PinnedKeyStore>(SdkPublicKeyInfo::class.java),
                    TrustSpecs.Depth.CHAIN,
                    false
            )
            // The configured host, not the resolved name, is handed to the validator.
            val result = chainValidator.validateChain(host, certificates, remoteTrustSpecs)
            Logger.v(TAG, "" + address + "" + result)
            return result
        }
        // Without an SDK public key for the host, the chain is never passed to the validator, so
        // checkPinnedChain throws.
        return false
    }

}
