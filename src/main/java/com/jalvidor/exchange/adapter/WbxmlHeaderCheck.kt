/*
 * Adapts WbxmlReader's header check to StreamPreprocessor, so validate() reads past the stream's
 * header for the named parser.
 */
package com.jalvidor.exchange.adapter

import app.event.StreamPreprocessor
import java.io.IOException
import java.io.InputStream

class WbxmlHeaderCheck(private val stream: InputStream?, private val parserName: String) : StreamPreprocessor {

    @Throws(IOException::class)
    override fun validate(): Boolean {
        return WbxmlReader.isValidHeader(stream, parserName)
    }
}
