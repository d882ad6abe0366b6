package app.event

import java.io.IOException

/**
 * Prepares or checks a response stream before the WBXML parser reads it (WbxmlHeaderCheck checks
 * the WBXML header); the parser runs it once, when it is constructed.
 */
interface StreamPreprocessor {
    /** @return whether the stream can be parsed */
    @Throws(IOException::class)
    fun validate(): Boolean
}
