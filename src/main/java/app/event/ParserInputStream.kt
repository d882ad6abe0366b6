/*
 * Carries a nullable input stream and a parser name as a StreamPreprocessor.
 */
package app.event

import java.io.InputStream

class ParserInputStream(val inputStream: InputStream?, val parserName: String) : StreamPreprocessor {
    override fun isEmpty(): Boolean {
        // Reports non-empty even when inputStream is null.
        return false
    }
}
