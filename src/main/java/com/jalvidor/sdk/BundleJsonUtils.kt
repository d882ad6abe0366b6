package com.jalvidor.sdk

import android.text.TextUtils
import logging.Logger
import com.jalvidor.common.logging.LogTags
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Converts strings of JSON into Java Collection objects.

private val jsonParseLogTag: String = LogTags.prefixTag("JsonStrParseUtil")

/**
 * Takes a [CaseInsensitiveBundle] and a string key and attempts to parse out a list of
 * Strings based on the value associated with the specified key. If the key is found
 * and the parsing is successful, a list of strings will be returned. Otherwise,
 * this method will return `null`.
 *
 * @param bundleReader A [CaseInsensitiveBundle] that holds the configuration bundle.
 * @param key The key whose value holds the JSON string.
 *
 * @return Returns a parsed `List<String>` if `key` exists in `bundleReader`
 * and the parse was successful. Returns `null` otherwise.
 */
fun parseStringList(bundleReader: CaseInsensitiveBundle,
        key: String
): List<String>? {
    val stringMapJson = bundleReader.getStringValue(key)

    // A missing or empty value returns null before Gson runs, so an absent key and a failed parse
    // both reach the caller as null.
    if (TextUtils.isEmpty(stringMapJson)) {
        return null
    }

    return try {
        val gson = Gson()
        val listStringTypeToken = object: TypeToken<List<String>>() {}
        val listStringJavaType = listStringTypeToken.type
        gson.fromJson(stringMapJson, listStringJavaType)
    } catch (e: Exception) {
        // Any exception, such as malformed JSON or a value that is not an array of strings, is
        // logged with the key and becomes null rather than propagating.
        Logger.errorWithThrowable(jsonParseLogTag, e, "Exception occurred while parsing %s", key)
        null
    }

}

/**
 * Takes a [CaseInsensitiveBundle] and a string key and attempts to parse out a set of
 * Strings based on the value associated with the specified key. If the key is found
 * and the parsing is successful, a set of strings will be returned. Otherwise,
 * this method will return `null`.
 *
 * @param bundleReader A [CaseInsensitiveBundle] that holds the configuration bundle.
 * @param key The key whose value holds the JSON string.
 *
 * @return Returns a parsed `Set<String>` if `key` exists in `bundleReader`
 * and the parse was successful. Returns `null` otherwise.
 */
fun parseStringSet(bundleReader: CaseInsensitiveBundle,
        key: String
): Set<String>? {
    val stringMapJson: String? = bundleReader.getStringValue(key)

    if (TextUtils.isEmpty(stringMapJson)) {
        return null
    }

    return try {
        val setType = object: TypeToken<Set<String>>() {}.type
        // A JSON array with repeated strings gives a set holding each string once. Failures follow
        // the same null rule as parseStringList.
        Gson().fromJson(stringMapJson, setType)
    } catch (e: Exception) {
        Logger.errorWithThrowable(jsonParseLogTag, e, "Exception occurred while parsing %s", key)
        null
    }
}
