/*
 * Reads and writes java.util.Date as US-locale JSON strings for Gson. Reading tries a pattern with
 * an AM/PM marker and then one without it. Writing always uses the marker pattern.
 */
package com.lanrilor.contentsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import dagger.Lazy
import app.repository.injection.RepositoryComponentHolder
import app.logging.Logger2
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class USDateTypeAdapter  : TypeAdapter<Date>() {

    /**
     * Resolved only when a parse fails.
     */
    @Inject lateinit var logger : Lazy<Logger2>

    init {
        RepositoryComponentHolder.get().injectDateTypeAdapter(this)
    }

    private val dateFormat12h = SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.US)
    private val dateFormat24h = SimpleDateFormat("MMM dd, yyyy hh:mm:ss", Locale.US)

    private val logTag = "USDateTypeAdapter"

    /**
     * SimpleDateFormat holds mutable state, so parse and format are synchronized on the adapter. A
     * string without AM/PM fails the first pattern and logs a warning before the second is tried.
     * If both fail, an error is logged and null is returned instead of throwing.
     */
    @Synchronized
    private fun parseDate(date: String): Date? {
        try {
            return dateFormat12h.parse(date)
        } catch (exp: ParseException) {
            logger.get().warn(logTag, "Unable to parse date in 12 hour format", exp)
        }
        try {
            return dateFormat24h.parse(date)
        } catch (exp: ParseException) {
            logger.get().error(logTag, "Unable to parse date in 24 hour format", exp)
        }
        return null
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Date? {
        // nextNull consumes the token so the reader moves past it.
        if (reader.peek() === JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val date = reader.nextString()
        return parseDate(date)
    }

    @Synchronized
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Date?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // The output carries the AM/PM marker, so read parses it with the first pattern.
            val dateFormatAsString = dateFormat12h.format(value)
            writer.value(dateFormatAsString)
        }
    }
}
