package app.event

import android.content.ContentValues
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Writes an Exchange ActiveSync request body as WBXML. A tag number carries its code page in the
 * bits above the low six (tag = page shl 6 or token), as every caller passes them. Tags are written
 * lazily: the token of the last opened tag is held back until its content arrives, so that an
 * element without content is written with the content bit clear. Every call returns the builder,
 * so requests are written as chains (start(a).data(b, x).end()).
 */
open class WbxmlRequestBuilder {
    private val out = ByteArrayOutputStream()
    private val openTags = ArrayDeque<Int>()
    private var pendingTag = NO_TAG
    private var tagPage = 0

    init {
        out.write(WBXML_VERSION)
        out.write(PUBLIC_ID_UNKNOWN)
        out.write(CHARSET_UTF_8)
        // no string table
        out.write(0)
    }

    /** Opens element [tag]; its token is written with the content that follows, or by [end]. */
    @Throws(IOException::class)
    fun start(tag: Int): WbxmlRequestBuilder {
        writePendingTag(true)
        val page = tag shr PAGE_SHIFT
        if (page != tagPage) {
            tagPage = page
            out.write(SWITCH_PAGE)
            out.write(page)
        }
        pendingTag = tag and PAGE_MASK
        openTags.addLast(tag)
        onTag(tag, false)
        return this
    }

    /** Closes the innermost open element (an element with no content is written as empty). */
    @Throws(IOException::class)
    fun end(): WbxmlRequestBuilder {
        if (openTags.isEmpty()) {
            throw IOException("end() without an open tag")
        }
        if (pendingTag != NO_TAG) {
            writePendingTag(false)
        } else {
            out.write(END)
        }
        onTag(openTags.removeLast(), true)
        return this
    }

    /** Writes an empty element [tag]. */
    @Throws(IOException::class)
    fun tag(tag: Int): WbxmlRequestBuilder = start(tag).end()

    /** Writes element [tag] holding the text [value] (a null value as empty text). */
    @Throws(IOException::class)
    fun data(tag: Int, value: String?): WbxmlRequestBuilder = start(tag).text(value ?: "").end()

    /** Writes [value] as inline text of the open element. */
    @Throws(IOException::class)
    fun text(value: String): WbxmlRequestBuilder {
        writePendingTag(true)
        out.write(STR_I)
        out.write(value.toByteArray(Charsets.UTF_8))
        out.write(0)
        return this
    }

    /** Writes [length] bytes of [input] as opaque data of the open element. */
    @Throws(IOException::class)
    fun opaque(input: InputStream, length: Int): WbxmlRequestBuilder {
        writePendingTag(true)
        out.write(OPAQUE)
        writeMultiByteInt(length)
        val buffer = ByteArray(8192)
        var left = length
        while (left > 0) {
            val read = input.read(buffer, 0, minOf(buffer.size, left))
            if (read < 0) {
                throw IOException("opaque data ended " + left + " bytes short of " + length)
            }
            out.write(buffer, 0, read)
            left -= read
        }
        return this
    }

    /**
     * Writes element [tag] with the value of [key] in [values]; an element without content when
     * the value is missing or empty.
     */
    @Throws(IOException::class)
    fun writeStringValue(values: ContentValues, key: String, tag: Int): WbxmlRequestBuilder {
        val value = values.getAsString(key)
        return if (value.isNullOrEmpty()) tag(tag) else data(tag, value)
    }

    /** Ends the document; every opened element must have been closed. */
    @Throws(IOException::class)
    fun done(): WbxmlRequestBuilder {
        if (openTags.isNotEmpty()) {
            throw IOException("done() with ${openTags.size} unclosed tags")
        }
        out.flush()
        return this
    }

    // The names the exchange/ops requests write these calls with.
    @Throws(IOException::class) fun startTag(tag: Int): WbxmlRequestBuilder = start(tag)
    @Throws(IOException::class) fun endTag(): WbxmlRequestBuilder = end()
    @Throws(IOException::class) fun writeValue(tag: Int, value: String?): WbxmlRequestBuilder = data(tag, value)
    @Throws(IOException::class) fun stringTag(tag: Int, value: String?): WbxmlRequestBuilder = data(tag, value)
    @Throws(IOException::class) fun finish(): WbxmlRequestBuilder = done()

    /** The request body written so far. */
    fun toByteArray(): ByteArray = out.toByteArray()

    override fun toString(): String = "WbxmlRequestBuilder(" + out.size() + " bytes, depth " + openTags.size + ")"

    /** Called as element [tag] is opened and as it is closed ([endingTag]); a subclass may watch the tags. */
    protected open fun onTag(tag: Int, endingTag: Boolean) {
    }

    private fun writePendingTag(withContent: Boolean) {
        if (pendingTag == NO_TAG) {
            return
        }
        out.write(if (withContent) pendingTag or CONTENT_BIT else pendingTag)
        pendingTag = NO_TAG
    }

    /** mb_u_int32: seven bits a byte, most significant first, the high bit set on all but the last. */
    private fun writeMultiByteInt(value: Int) {
        val bytes = ByteArray(5)
        var index = 0
        var rest = value
        do {
            bytes[index++] = (rest and 0x7F).toByte()
            rest = rest ushr 7
        } while (rest != 0)
        while (index > 1) {
            out.write(bytes[--index].toInt() or 0x80)
        }
        out.write(bytes[0].toInt())
    }

    private companion object {
        const val NO_TAG = -1
        const val PAGE_SHIFT = 6
        const val PAGE_MASK = 0x3F
        const val CONTENT_BIT = 0x40
        const val WBXML_VERSION = 0x03
        const val PUBLIC_ID_UNKNOWN = 0x01
        const val CHARSET_UTF_8 = 106
        const val SWITCH_PAGE = 0x00
        const val END = 0x01
        const val STR_I = 0x03
        const val OPAQUE = 0xC3
    }
}
