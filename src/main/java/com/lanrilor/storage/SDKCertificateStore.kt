/*
 * Keeps certificate identifiers with their aliases, and the usage categories of each certificate,
 * in two tables that it reaches only through a ContentResolver. The constructor builds both
 * content URIs from an authority read from the context plus decoded suffix and path parts, then
 * gets the resolver the same way. A certificate row must exist, normally created by insertAlias,
 * before storeCertificate can classify an X509 certificate and bulk-insert its usage codes against
 * that row id. Lookups return (row id, identifier, alias) triples, or null when nothing matches,
 * and deleteCertificate clears usage rows before the certificate row.
 */
package com.lanrilor.storage

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import codec.CharCodec
import codec.CharCursor
import codec.KeyTable
import codec.SeedGenerator
import codec.SeedHolder
import codec.SeedProvider
import codec.SeedSource
import codec.SeedSupplier
import codec.StringDecoder
import codec.StringUnscrambler
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.SDKKeyStore.CertificateUsage
import app.util2.CertificateChainVerifier2
import java.lang.reflect.InvocationTargetException
import java.security.cert.Certificate
import java.security.cert.X509Certificate

/**
 * Class to store and manage Certificates.
 * @param sdkContext SDK context that supplies the Android context.
 */
class SDKCertificateStore(sdkContext: SDKContext) {

    /**
     * Column and table names are shared by the table-creation strings and by every query below, so
     * renaming one here changes both the schema and the queries.
     */
    companion object {
        const val COLUMN_IDENTIFIER = "identifier"
        const val COLUMN_ALIAS = "alias"
        const val COLUMN_CERT_ID = "certid"
        const val COLUMN_USAGE = "usage"
        const val EMPTY_COLUMN = ""
        const val CERTIFICATE_TABLE = "certificateTable"
        /**
         * In the certificate table, inserting an existing (alias, identifier) pair again is
         * ignored and keeps the old row. In the usage table, storing the same (certid, usage) pair
         * again replaces the row, so repeated stores never duplicate a usage.
         */
        const val CERTIFICATE_USAGE_TABLE = "certificateUsageTable"

        /**
         * Query string for the creation of the table to hold certificate identifier information.
         */
        @JvmField
        val CREATE_CERTIFICATE_TABLE = """create table $CERTIFICATE_TABLE(
                        _id INTEGER PRIMARY KEY AUTOINCREMENT, 
                        $COLUMN_ALIAS TEXT, 
                        $COLUMN_IDENTIFIER  TEXT NOT NULL, 
                        UNIQUE($COLUMN_ALIAS,$COLUMN_IDENTIFIER) ON CONFLICT IGNORE);""".trimMargin()

        /**
         * Query string for the creation of the table to hold "usage" information for the certificate
         */
        @JvmField
        val CREATE_CERTIFICATE_USAGE_TABLE = """create table $CERTIFICATE_USAGE_TABLE(_id INTEGER PRIMARY KEY AUTOINCREMENT, 
                        $COLUMN_USAGE INTEGER NOT NULL, 
                        $COLUMN_CERT_ID INTEGER NOT NULL, 
                        UNIQUE($COLUMN_CERT_ID,$COLUMN_USAGE) ON CONFLICT REPLACE, 
                        FOREIGN KEY($COLUMN_CERT_ID) REFERENCES $CERTIFICATE_TABLE(_id));""".trimMargin()

    }

    /**
     * Obtained at the end of init by a reflective getter call on the context; every read and write
     * in this class goes through it.
     */
    private val contentResolver: ContentResolver

    /**
     * Base URI plus one decoded path segment; addresses the rows that hold identifier and alias.
     */
    private val certificatesUri: Uri

    /**
     * Same base URI as certificatesUri, differing only in its last path segment; addresses the
     * rows that hold usage codes.
     */
    private val certificateUsageUri: Uri

    /**
     * The steps must run in this order: the authority is read first because both URIs are built
     * from it, and the resolver is fetched last.
     */
    init {
        // Class names, method names and URI parts are kept encoded and decoded here at runtime.
        val context = sdkContext.context
        // The key is a seed xored with a constant, truncated to Short. Each character's code is
        // lowered by twice the key plus its position, and the counted length, not the array size
        // of 23, bounds the resulting String.
        val contextClassKey = (SeedSource.seed() xor 0x2628).toShort()
        val contextClassCodes = IntArray(23)
        val contextClassCursor = CharCursor("")
        var contextClassLength = 0
        while (contextClassCursor.hasNext()) {
            val ch = contextClassCursor.next()
            val codec = CharCodec.forChar(ch)
            contextClassCodes[contextClassLength] =
                codec.encode(codec.decode(ch) - (contextClassKey + contextClassKey + contextClassLength))
            contextClassLength++
        }
        // The class is loaded by the decoded name, and a no-argument getter is looked up on it
        // next.
        val contextClass = Class.forName(String(contextClassCodes, 0, contextClassLength))

        // This scheme differs from the one above: each code gains the KeyTable entry at position
        // modulo the table size, xored with twice the key plus the position.
        val authorityGetterKey = (SeedProvider.seed() xor 0xffffa0e3.toInt()).toShort()
        val authorityGetterCodes = IntArray(14)
        val authorityGetterCursor = CharCursor("")
        var authorityGetterLength = 0
        while (authorityGetterCursor.hasNext()) {
            val ch = authorityGetterCursor.next()
            val codec = CharCodec.forChar(ch)
            val code = codec.decode(ch)
            val keys = KeyTable.KEYS
            authorityGetterCodes[authorityGetterLength] = codec.encode(
                (keys[authorityGetterLength % keys.size].toInt() xor
                    (authorityGetterKey + authorityGetterKey + authorityGetterLength)) + code
            )
            authorityGetterLength++
        }
        // The getter is invoked on the context with no arguments, and its result is cast to
        // String, so any other result type throws ClassCastException here.
        val authority = contextClass.getMethod(String(authorityGetterCodes, 0, authorityGetterLength)).let { method ->
            method.isAccessible = true
            try {
                method.invoke(context)
            } catch (e: InvocationTargetException) {
                // Rethrows the exception thrown inside the getter itself instead of the reflective
                // wrapper.
                throw e.cause!!
            }
        } as String

        // Here the key is counted three times and the position is added before the code is
        // lowered.
        val authoritySuffixKey = (SeedSupplier.seed() xor 0xfffff48c.toInt()).toShort()
        val authoritySuffixCodes = IntArray(18)
        val authoritySuffixCursor = CharCursor("")
        var authoritySuffixLength = 0
        while (authoritySuffixCursor.hasNext()) {
            val ch = authoritySuffixCursor.next()
            val codec = CharCodec.forChar(ch)
            authoritySuffixCodes[authoritySuffixLength] = codec.encode(
                codec.decode(ch) - (authoritySuffixKey + authoritySuffixKey + authoritySuffixKey + authoritySuffixLength)
            )
            authoritySuffixLength++
        }
        // The decoded suffix is appended directly to the authority string, with no separator
        // added.
        val fullAuthority = authority + String(authoritySuffixCodes, 0, authoritySuffixLength)
        // A scheme-like prefix is decoded from two seed-derived keys and placed in front of the
        // authority to form the base URI.
        val uriPrefix = StringDecoder.decode(
            "",
            (SeedGenerator.seed() xor 0x26eb).toShort(),
            (SeedGenerator.seed() xor 0x7adf).toShort(),
        )
        val baseUri = uriPrefix + fullAuthority

        // appendPath adds exactly one segment and encodes it, so a decoded value containing '/'
        // would not create nested segments.
        certificatesUri = Uri.parse("$baseUri").buildUpon().run {
            appendPath(
                StringUnscrambler.unscramble(
                    "",
                    (SeedHolder.seed() xor 0xffffb0bb.toInt()).toShort(),
                    (SeedHolder.seed() xor 0xffff8789.toInt()).toShort(),
                )
            )
            build()
        }

        // Each code is raised by the key xored with its position.
        val usagePathKey = (SeedSupplier.seed() xor 0xffff8b24.toInt()).toShort()
        val usagePathCodes = IntArray(21)
        val usagePathCursor = CharCursor("")
        var usagePathLength = 0
        while (usagePathCursor.hasNext()) {
            val ch = usagePathCursor.next()
            val codec = CharCodec.forChar(ch)
            usagePathCodes[usagePathLength] = codec.encode((usagePathKey.toInt() xor usagePathLength) + codec.decode(ch))
            usagePathLength++
        }
        // Both URIs share the base, so a change to the authority or prefix moves both tables
        // together.
        certificateUsageUri = Uri.parse("$baseUri").buildUpon().run {
            appendPath(String(usagePathCodes, 0, usagePathLength))
            build()
        }

        // The resolver getter is found on a separately decoded class and invoked on the same
        // context.
        val resolverContext = sdkContext.context
        val resolverClassKey = (SeedSource.seed() xor 0x43dd).toShort()
        val resolverClassCodes = IntArray(23)
        val resolverClassCursor = CharCursor("")
        var resolverClassLength = 0
        while (resolverClassCursor.hasNext()) {
            val ch = resolverClassCursor.next()
            val codec = CharCodec.forChar(ch)
            resolverClassCodes[resolverClassLength] =
                codec.encode(codec.decode(ch) - (resolverClassKey.toInt() xor resolverClassLength))
            resolverClassLength++
        }
        val resolverClass = Class.forName(String(resolverClassCodes, 0, resolverClassLength))

        // Two keys come from one seed: each code is raised by position times the step, xored with
        // the xor key.
        val resolverGetterXorKey = (SeedHolder.seed() xor 0xffffc67b.toInt()).toShort()
        val resolverGetterStep = (SeedHolder.seed() xor 0xffffb0f5.toInt()).toShort()
        val resolverGetterCodes = IntArray(18)
        val resolverGetterCursor = CharCursor("")
        var resolverGetterLength = 0
        while (resolverGetterCursor.hasNext()) {
            val ch = resolverGetterCursor.next()
            val codec = CharCodec.forChar(ch)
            resolverGetterCodes[resolverGetterLength] = codec.encode(
                ((resolverGetterLength * resolverGetterStep) xor resolverGetterXorKey.toInt()) + codec.decode(ch)
            )
            resolverGetterLength++
        }
        // The reflective call mirrors the authority lookup: exceptions are unwrapped, and the
        // result must be a ContentResolver or the cast throws.
        contentResolver = resolverClass.getMethod(String(resolverGetterCodes, 0, resolverGetterLength)).let { method ->
            method.isAccessible = true
            try {
                method.invoke(resolverContext)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        } as ContentResolver
    }

    /**
     * Inserts the identifier and its alias into the certificate table.
     * @param identifier The identifier to insert in the database.
     * @param alias The alias to insert in the database.
     * @return boolean status
     */
    fun insertAlias(identifier: String, alias: String?): Boolean {
        // A null alias is stored as SQL NULL.
        val values = ContentValues()
        values.put(COLUMN_ALIAS, alias)
        values.put(COLUMN_IDENTIFIER, identifier)
        val insertedRowUri = contentResolver.insert(certificatesUri, values)
        // Success needs a returned URI whose last segment parses to an id above zero;
        // ContentUris.parseId gives -1 when there is no last segment.
        return insertedRowUri != null && ContentUris.parseId(insertedRowUri) > 0
    }

    /**
     * Function to store a Certificate in the certificate store.
     * @param identifier  Identifier string.
     * @param alias       Associated Alias.
     * @param certificate The certificate.
     * @return boolean status of store event.
     */
    fun storeCertificate(identifier: String, alias: String?, certificate: Certificate): Boolean {
        // Stays false when the row is not found, when no usage check matches, or when bulkInsert
        // reports zero rows.
        var result = false
        // Calling this before insertAlias yields -1 and stores nothing. With a null alias the
        // match is on identifier only, and the first matching row wins.
        val internalRowId = findCertId(identifier, alias)
        if (internalRowId > 0) {
            // A Certificate that is not an X509Certificate throws ClassCastException here.
            val x509Certificate = certificate as X509Certificate
            val usageEntries = ArrayList<ContentValues>()
            val validator = CertificateUsageValidator.INSTANCE
            // The four checks are independent, so one certificate can get several usage rows; a
            // signing CA certificate produces two entries.
            if (validator.hasExtendedUsage(x509Certificate)) {
                usageEntries.add(buildUsageValues(internalRowId, CertificateUsage.AUTHENTICATION_CERTIFICATE.getCode()))
            }
            if (validator.hasKeyEnciphermentUsage(x509Certificate)) {
                usageEntries.add(buildUsageValues(internalRowId, CertificateUsage.ENCRYPTION_CERTIFICATE.getCode()))
            }
            if (validator.isSigningCertificate(x509Certificate)) {
                usageEntries.add(buildUsageValues(internalRowId, CertificateUsage.SIGNING_CERTIFICATE.getCode()))
            }
            if (CertificateChainVerifier2().isCaCertificate(x509Certificate)) {
                usageEntries.add(buildUsageValues(internalRowId, CertificateUsage.CA_CERTIFICATE.getCode()))
            }
            if (usageEntries.isNotEmpty()) {
                // All entries go in one bulkInsert call. Any count above zero is treated as
                // success, even if it is less than the number of entries.
                val numberOfRecordsInserted = contentResolver.bulkInsert(certificateUsageUri, usageEntries.toTypedArray())
                result = numberOfRecordsInserted > 0
            }
        }
        return result
    }

    /**
     * Function to delete a Certificate in the certificate store.
     * @param certId Internal row id of the certificate.
     * @return boolean status of delete event.
     */
    fun deleteCertificate(certId: Int): Boolean {
        // Usage rows go first because their certid refers to the certificate table's _id.
        contentResolver.delete(certificateUsageUri, "$COLUMN_CERT_ID = ?", arrayOf(certId.toString()))
        // The return value reflects only the certificate-table delete, not the usage-table delete.
        return contentResolver.delete(certificatesUri, EMPTY_COLUMN, arrayOf(certId.toString())) > 0
    }

    /**
     * Method to get all the identifiers from the database
     * @return Set of all identifiers
     */
    fun getIdentifiers(): Set<String> {
        // A null selection returns every row of the certificate table.
        val cursor = contentResolver.query(
            certificatesUri, arrayOf(COLUMN_IDENTIFIER),
            null, null, null,
        )
        // The HashSet collapses an identifier stored under several aliases into one entry; a null
        // cursor gives an empty set.
        return HashSet<String>().apply {
            cursor?.use {
                while (it.moveToNext()) {
                    add(it.getString(it.getColumnIndex(COLUMN_IDENTIFIER)))
                }
            }
        }
    }

    /**
     * Function to search for Certificates based on Usage parameters.
     * @param certificateUsage The Certificate usage to find.
     * @return List of (row id, identifier, alias) entries, or null if none is found
     */
    fun getCertificatesByUsage(certificateUsage: CertificateUsage): List<Triple<Int, String, String>>? {
        // The outer cursor yields the cert ids of every usage row with the requested code.
        var cursor = contentResolver.query(
            certificateUsageUri, arrayOf(COLUMN_CERT_ID),
            "$COLUMN_USAGE = ?", arrayOf(certificateUsage.getCode().toString()), null,
        )
        val result = ArrayList<Triple<Int, String, String>>()
        cursor?.use {
            while (it.moveToNext()) {
                val certId = it.getInt(it.getColumnIndex(COLUMN_CERT_ID))
                // For each cert id, a second query on the certificate table fetches identifier and
                // alias, adding one triple per returned row.
                cursor = contentResolver.query(
                    certificatesUri,
                    arrayOf(COLUMN_IDENTIFIER, COLUMN_ALIAS), EMPTY_COLUMN, arrayOf(certId.toString()), null,
                )
                cursor?.use {
                    while (it.moveToNext()) {
                        result.add(
                            Triple(
                                certId,
                                it.getString(it.getColumnIndex(COLUMN_IDENTIFIER)),
                                it.getString(it.getColumnIndex(COLUMN_ALIAS)),
                            ),
                        )
                    }
                }
            }
        }
        // An empty result becomes null rather than an empty list, so callers must handle null.
        return result.takeIf { it.isNotEmpty() }
    }

    /**
     * Function to build a Content Values object given Certificate Identifier and Certificate Usage constants.
     * @param certId Certificate ID.
     * @param usage Certificate Usage value.
     * @return the content values for the usage table
     */
    private fun buildUsageValues(certId: Int, usage: Int): ContentValues {
        // Builds one usage-table row that links a certificate row id to a usage code.
        val values = ContentValues()
        values.put(COLUMN_CERT_ID, certId)
        values.put(COLUMN_USAGE, usage)
        return values
    }

    /**
     * Function to search by Certificate Identifier
     * @param identifier Identifier to search for.
     * @return List of (row id, identifier, alias) entries, or null if none is found
     */
    fun getCertificatesByIdentifier(identifier: String): List<Triple<Int, String, String>>? {
        // The identifier placed in each triple is the argument itself, not a value read from the
        // cursor.
        val cursor = contentResolver.query(
            certificatesUri, arrayOf(EMPTY_COLUMN, COLUMN_ALIAS),
            "$COLUMN_IDENTIFIER = ?", arrayOf(identifier), null,
        )

        val result = ArrayList<Triple<Int, String, String>>()
        cursor?.use {
            while (it.moveToNext()) {
                result.add(
                    Triple(
                        it.getInt(it.getColumnIndex(EMPTY_COLUMN)),
                        identifier,
                        it.getString(it.getColumnIndex(COLUMN_ALIAS)),
                    ),
                )
            }
        }
        return result.takeIf { it.isNotEmpty() }
    }

    /**
     * Function to search for the internal Row ID
     * @param identifier Identifier to search for.
     * @param alias Optional alias to match as well.
     * @return Int value of the internal row id, or -1 if not found
     */
    private fun findCertId(identifier: String, alias: String?): Int {
        // -1 marks not found; storeCertificate treats only values above zero as found.
        var internalRowId = -1
        val cursor = if (alias != null) {
            contentResolver.query(
                certificatesUri, arrayOf(EMPTY_COLUMN),
                "$COLUMN_IDENTIFIER = ? AND $COLUMN_ALIAS = ?", arrayOf(identifier, alias), null,
            )
        } else {
            contentResolver.query(
                certificatesUri, arrayOf(EMPTY_COLUMN),
                "$COLUMN_IDENTIFIER = ?", arrayOf(identifier), null,
            )
        }
        cursor?.let {
            // When several rows match, only the first is used.
            if (it.count > 0 && it.moveToFirst()) {
                internalRowId = it.getInt(it.getColumnIndex(EMPTY_COLUMN))
            }
        }
        // The cursor is closed in every case, whether or not a row was found.
        cursor?.close()
        return internalRowId
    }
}
