/*
 * Reads the subject alternative names of an X.509 certificate and looks for other-name entries
 * that carry the UPN OID. Each entry from the JDK is a list of a type number and a value, and type
 * 0 marks an other-name. The value is turned into ASN.1 objects with Spongy Castle, the OID is
 * compared, and the inner value is decoded as a string. When the strict UPN check fails on
 * malformed ASN.1, hasUpnSan falls back to the looser parser path that reports whether any
 * other-name yields non-empty text.
 */
package com.vmware.spongycastle.utility

import annotation2.Keep2
import app.logging3.LogRegistry
import app.security2.extractUpn
import app.security2.extractUpnFromTagged
import app.security2.getTag
import java.io.ByteArrayInputStream
import java.io.IOException
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import org.spongycastle.asn1.ASN1Encodable
import org.spongycastle.asn1.ASN1InputStream
import org.spongycastle.asn1.ASN1ObjectIdentifier
import org.spongycastle.asn1.ASN1OctetString
import org.spongycastle.asn1.ASN1Primitive
import org.spongycastle.asn1.ASN1Sequence
import org.spongycastle.asn1.ASN1String
import org.spongycastle.asn1.ASN1TaggedObject
import org.spongycastle.asn1.DERTaggedObject

class CertificateUtilImpl: CertificateUtil {
    /**
     * Returns an empty list when the certificate has no SAN extension; entries whose value is
     * neither an octet string nor an ASN.1 string contribute an empty string, not a skip.
     */
    @Throws(CertificateUtil.CertificateHandleException::class)
    override fun getSubjectAltNames(certificate: X509Certificate): List<String> {
        val subjectAlternativeNames = certificate.subjectAlternativeNames ?: return emptyList()
        return try {
            subjectAlternativeNames
                    .asSequence()
                    .filter { isOtherNameType(it)}
                    .map { unwrapOtherNameValue(it) }
                    .map { asSequence(it)}
                    .filter { isUpnEntry(it) }
                    .map { getUpnValue(it) }
                    .map { getStringValue(it) }
                    .toList()
        } catch (e: CertificateParsingException) {
            // A CertificateParsingException thrown while reading the entries is rethrown wrapped
            // in the util's own exception type.
            throw CertificateUtil.CertificateHandleException("Certificate parse failed!", e)
        }
    }

    @Throws(CertificateUtil.CertificateHandleException::class)
    override fun hasUpnSan(certificate: X509Certificate): Boolean {
        // No SAN extension means false without any parsing.
        val subjectAlternativeNames = certificate.subjectAlternativeNames ?: return false
        return try {
            hasUpnOid(subjectAlternativeNames)
        } catch (e: CertificateParsingException) {
            throw CertificateUtil.CertificateHandleException("Certificate parse failed!", e)
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from a getInstance call on an unexpected structure is
            // logged, and the answer comes from hasNonEmptySan instead of failing.
            LogRegistry.delegate?.errorWithThrowable(getTag(), "exception when parsing UPN from cert SAN ", e)
            hasNonEmptySan(subjectAlternativeNames)
        }
    }

    /**
     * The sequence is lazy, so any stops at the first matching entry; for [[2, "host"], [0,
     * bytes]] only the second entry is unwrapped.
     */
    @Keep2
    @Throws(CertificateParsingException::class)
    fun hasUpnOid(sanList: Collection<List<*>>) =
            sanList.asSequence()
                    .filter{ isOtherNameEntry(it) }
                    .map{ getOtherNameValue(it)}
                    .map{ getFirstSequenceElement(it)}
                    .map{ getOidString(it)}
                    .any { "1.3.6.1.4.1.311.20.2.3" == it }

    @Keep2
    fun hasNonEmptySan(subjectAltNames: Collection<List<*>>): Boolean =
            getSanStrings(subjectAltNames).any { it.isNotEmpty() }

    /**
     * Returns a lazy Sequence, so entries are parsed again each time it is consumed; entries that
     * fail parsing or give no text are dropped.
     */
    fun getSanStrings(subjectAltNames: Collection<List<*>>) =
            subjectAltNames.asSequence()
                    .map(::parseSanEntry)
                    .filterNotNull()
                    .map(::sanPrimitiveToText)
                    .filterNotNull()

    private fun isOtherNameEntry(it: List<*>) = it[0] == 0

    private fun getOtherNameValue(it: List<*>) = ASN1TaggedObject.getInstance(it[1]).`object`

    private fun getFirstSequenceElement(primitive: ASN1Primitive) =
            ASN1Sequence.getInstance(primitive).getObjectAt(0)

    private fun getOidString(encodable: ASN1Encodable) = ASN1ObjectIdentifier.getInstance(encodable).id

    @Keep2
    fun parseSanEntry(sanItem: List<*>): ASN1Primitive? {
        // A SAN entry must hold both a type and a value; shorter lists are logged and skipped.
        if (sanItem.size < 2) {
            LogRegistry.delegate?.errorWithThrowable(getTag(), "SAN item size not 2!!, but is ${sanItem.size}, fails fetching subject alternatename", null)
            return null
        }

        val type = sanItem[0] as? Int
        // Only other-name entries (type 0) go on; other types such as DNS names are skipped with a
        // debug log.
        if (type == null || type != 0) {
            LogRegistry.delegate?.debugWithThrowable(getTag(), "item type expected OTHER_NAME, but is of type $type", null)
            return null
        }

        val value = sanItem[1] as? ByteArray
        if (value == null) {
            return null
        }

        // The value must be a byte array; anything else yields null.
        return parseSanValue(value)
    }

    @Keep2
    fun parseSanValue(sanValue: ByteArray): ASN1Primitive? {
        return try {
            // Only the first ASN.1 object in the bytes is read; both streams are closed
            // afterwards.
            ByteArrayInputStream(sanValue).use { ASN1InputStream(it).use { it.readObject() } }
        } catch (e: IOException) {
            LogRegistry.delegate?.errorWithThrowable(getTag(), "exception when converting san value to asn1inputstream", e)
            null
        }
    }

    private fun sanPrimitiveToText(it: ASN1Primitive): String? {
        // Tagged objects and plain sequences go to different extractors; any other primitive type
        // gives null.
        if (it is DERTaggedObject) {
            return it.extractUpnFromTagged()
        }

        if (it is ASN1Sequence) {
            return it.extractUpn()
        }

        LogRegistry.delegate?.debugWithThrowable(getTag(), "asn1 primtive type ${it.javaClass} unrecognized", null)
        return null
    }

    private fun isOtherNameType(list: List<*>) = list[0] == 0
    // Unwrap the tagged value of the other-name entry.
    private fun unwrapOtherNameValue(list: List<*>) =
            ASN1TaggedObject.getInstance(list[1]).`object`

    private fun asSequence(primitive: ASN1Primitive): ASN1Sequence =
            ASN1Sequence.getInstance(primitive)

    /**
     * Element 0 of an other-name sequence is the type OID, compared here with the UPN OID.
     */
    private fun isUpnEntry(sequence: ASN1Sequence) : Boolean =
            "1.3.6.1.4.1.311.20.2.3" == ASN1ObjectIdentifier.getInstance(sequence.getObjectAt(0)).id

    /**
     * Element 1 is the explicitly tagged value, unwrapped to its inner primitive.
     */
    private fun getUpnValue(sequence: ASN1Sequence) =
            ASN1TaggedObject.getInstance(sequence.getObjectAt(1)).`object`
    /**
     * Octet strings are decoded with Kotlin's default UTF-8 charset.
     */
    private fun getStringValue(primitive: ASN1Primitive): String =
            when (primitive) {
                is ASN1OctetString -> String(primitive.octets)
                is ASN1String -> primitive.string
                else -> ""
            }
}
