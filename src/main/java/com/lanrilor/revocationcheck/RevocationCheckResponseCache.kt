/*
 * Caches revocation-check responses per pair of role and sha1Alias, backed by a content provider
 * whose Uri and ContentResolver are obtained by reflection in init from the given Context.
 * putResponse updates or inserts a provider row and records the response in the in-memory map.
 * removeResponse deletes the row and leaves a null marker, and deleteByRole deletes the rows for
 * one role or for all roles. getResponse answers from the map when the key is present and
 * otherwise queries the provider.
 */
package com.lanrilor.revocationcheck

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import app.util2.CursorUtil

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import app.loader.CharAlphabet
import app.loader.ClassNameSeed
import app.loader.CodePointIterator
import app.loader.MethodNameDecoder
import app.loader.PathDecoder
import app.loader.PathSeed
import app.loader.PrefixDecoder
import app.loader.PrefixSeed
import app.loader.ReflectionSeed
import app.loader.StringDecoder
import app.loader.SuffixSeed

import app.constants2.RevocationCheckConstants

internal class RevocationCheckResponseCache(context: Context) {

    /**
     * Built once in init from a decoded prefix, the string returned by a reflective call on the
     * context and a decoded suffix, then parsed and extended with one decoded path segment.
     */
    private val revocationUri: Uri
    private val resolver: ContentResolver
    /**
     * A key mapped to null records a removal, so getResponse can tell "known to be absent" apart
     * from "never looked up".
     */
    private val responses: MutableMap<String, RevocationCheckResponse?> = mutableMapOf<String, RevocationCheckResponse?>()

    init {
        // Class and method names are decoded at runtime and resolved by reflection
        val contextClass = Class.forName(
            StringDecoder.decode("", (ClassNameSeed.value() xor 0xfffff4f6.toInt()).toShort())
        )
        val methodNameKey = (ReflectionSeed.value() xor 0xffff91a0.toInt()).toShort()
        // Fixed capacity of 14: each decoded code point is written at the current length, so a
        // longer sequence throws ArrayIndexOutOfBoundsException.
        val methodNameCodePoints = IntArray(14)
        val methodNameReader = CodePointIterator("")
        var methodNameLength = 0
        while (methodNameReader.hasNext()) {
            val codePoint = methodNameReader.next()
            val alphabet = CharAlphabet.of(codePoint)
            val offset = alphabet.indexOf(codePoint)
            val keyTable = StringDecoder.keyTable
            // Each code point is shifted within its own CharAlphabet by its index there plus a
            // key-table entry, cycled by position, xor twice the key plus the position.
            methodNameCodePoints[methodNameLength] = alphabet.charAt(
                (keyTable[methodNameLength % keyTable.size].toInt() xor (methodNameKey + methodNameKey + methodNameLength)) + offset
            )
            methodNameLength++
        }
        // Only the first methodNameLength slots form the name; the unused tail of the array is
        // ignored.
        val contextGetter: Method = contextClass.getMethod(String(methodNameCodePoints, 0, methodNameLength))
        val contextString: Any? = try {
            contextGetter.isAccessible = true
            contextGetter.invoke(context)
        } catch (e: InvocationTargetException) {
            // Unwraps the reflective wrapper so callers see the exception thrown by the invoked
            // method itself.
            throw e.cause!!
        }
        val uriSuffix = (contextString as String?) +
            StringDecoder.decodeSuffix("", (SuffixSeed.value() xor 0x5286).toShort())
        revocationUri = Uri.parse(
            PrefixDecoder.decode(
                "",
                (PrefixSeed.value() xor 0x78f9).toShort(),
                (PrefixSeed.value() xor 0x3c7c).toShort()
            ) + uriSuffix
        ).buildUpon().appendPath(
            PathDecoder.decode(
                "",
                (PathSeed.value() xor 0xffffb1e9.toInt()).toShort(),
                (PathSeed.value() xor 0xffffe463.toInt()).toShort()
            )
        )
            .build()

        val classNameKey = (ReflectionSeed.value() xor 0xffffe02f.toInt()).toShort()
        // Capacity 23 here; the shift per position is the key xor the position, with no key table.
        val classNameCodePoints = IntArray(23)
        val classNameReader = CodePointIterator("")
        var classNameLength = 0
        while (classNameReader.hasNext()) {
            val codePoint = classNameReader.next()
            val alphabet = CharAlphabet.of(codePoint)
            classNameCodePoints[classNameLength] =
                alphabet.charAt((classNameKey.toInt() xor classNameLength) + alphabet.indexOf(codePoint))
            classNameLength++
        }
        val resolverGetter: Method = Class.forName(String(classNameCodePoints, 0, classNameLength))
            .getMethod(MethodNameDecoder.decode("", (ReflectionSeed.value() xor 0xffffc618.toInt()).toShort()))
        val resolverResult: Any? = try {
            resolverGetter.isAccessible = true
            resolverGetter.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // Throws ClassCastException if the reflective call returns anything other than a
        // ContentResolver.
        resolver = resolverResult as ContentResolver
    }

    /**
     * Joins role and alias with a slash, e.g. role 2 and alias "ab12" give "2/ab12"; deleteByRole
     * depends on this prefix form.
     */
    private fun cacheKey(role: Int, sha1Alias: String): String {
        return "$role/$sha1Alias"
    }

    /**
     * A null role deletes every row and empties the map, returning true whatever the row count; a
     * given role deletes only its rows and returns true only if at least one was removed.
     */
    fun deleteByRole(@RevocationCheckConstants.Role role: Int? = null): Boolean {
        if (role == null) {
            resolver.delete(revocationUri, null, null)
            responses.clear()
            return true
        }

        val count: Int = resolver.delete(revocationUri, "role = ?", arrayOf(role.toString()))
        // filterKeys builds a separate map, so removing from responses while walking its keys does
        // not change the collection being iterated; the "/" keeps role 2 from matching keys of
        // role 12.
        responses.filterKeys { it.startsWith("$role/") }.keys.forEach { responses.remove(it) }
        return count > 0
    }

    fun getResponse(role: Int, sha1Alias: String): RevocationCheckResponse? {
        val cacheKey = cacheKey(role, sha1Alias)
        // containsKey rather than a null check, so a null left by removeResponse returns null at
        // once without querying the provider.
        if (responses.containsKey(cacheKey)) {
            return responses[cacheKey]
        }

        val projection = arrayOf<String>(
            "subject",
            "nextUpdate",
            "revocationStatus",
            "nonceVerified",
            "responseVerification",
            "usagePolicyErrors"
        )
        // The alias is matched with LIKE, so any % or _ in it act as wildcards; when several rows
        // match, only the first is read.
        val cursor: Cursor? = resolver.query(
            revocationUri, projection, "sha1Alias  LIKE ? AND role = ?", arrayOf(sha1Alias, role.toString()), null
        )
        // Results read here are not put into responses; only putResponse and removeResponse write
        // to the map.
        val response: RevocationCheckResponse? = if (cursor != null && cursor.moveToFirst()) {
            RevocationCheckResponse.fromCursor(cursor)
        } else {
            null
        }
        CursorUtil.closeQuietly(cursor)

        return response
    }

    fun removeResponse(role: Int, sha1Alias: String) {
        resolver.delete(
            revocationUri,
            "sha1Alias  LIKE ? AND role = ?",
            arrayOf(sha1Alias, role.toString())
        )
        // The null marker makes later getResponse calls for this key skip the provider.
        responses[cacheKey(
            role,
            sha1Alias
        )] = null
    }

    fun putResponse(role: Int, sha1Alias: String, response: RevocationCheckResponse) {
        val contentValues: ContentValues = ContentValues()
        contentValues.put("subject", response.subject())
        contentValues.put("nextUpdate", response.nextUpdate())
        contentValues.put("revocationStatus", response.revocationStatus)
        contentValues.put("nonceVerified", if (response.isNonceVerified) 1 else 0)
        // retryCount is reset to 0 on every write.
        contentValues.put("retryCount", 0)
        contentValues.put("responseVerification", if (response.isResponseVerified) 1 else 0)
        contentValues.put("role", role)
        contentValues.put("usagePolicyErrors", response.policy().flags())
        // The existence check and the update below match on sha1Alias alone, so an existing row
        // for this alias is rewritten with the given role whatever role it had.
        val cursor: Cursor? = resolver.query(
            revocationUri, null, "sha1Alias LIKE ?", arrayOf(sha1Alias), null
        )
        if (cursor != null && cursor.moveToFirst()) {
            resolver.update(
                revocationUri,
                contentValues,
                "sha1Alias LIKE ?",
                arrayOf(sha1Alias)
            )
        } else {
            // sha1Alias is set only for an insert; the update already selects its rows by it.
            contentValues.put("sha1Alias", sha1Alias)
            resolver.insert(revocationUri, contentValues)
        }
        responses[cacheKey(role, sha1Alias)] = response
        // The cursor serves only as an existence check and is closed after the write.
        CursorUtil.closeQuietly(cursor)
    }
}
