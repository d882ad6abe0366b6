/*
 * Builds a Content-Security-Policy meta tag string for policy level 1 or 2, leaving the nonce
 * parts as literal %s placeholders. The script-src value comes from the open scriptSources
 * property, so a subclass can change it.
 */
package security

import java.util.LinkedHashMap

open class CspMetaTagBuilder {

    /**
     * Generates CSP (Content Security Policy) meta tag html code.
     */
    fun buildMetaTag(level: Int): String {

        val metaTagBuilder = StringBuilder()

        // Insertion order is kept, so directives print in the order set here, and level-1
        // overrides keep their original position.
        val policies = LinkedHashMap<String, String>(9)
        policies["default-src"] = "'self'"
        policies["script-src"] = this.scriptSources
        policies["style-src"] = "'self' 'nonce-%s'"
        policies["font-src"] = "'self'"
        policies["connect-src"] = "'self'"
        policies["frame-src"] = "'self'"
        policies["img-src"] = "'self' data: bcid: cid:"
        policies["media-src"] = "'none'"
        policies["object-src"] = "'self'"

        // Level 1 loosens styles to inline and images to any source. Level 2 keeps the defaults.
        // Any other level throws before output is built.
        when (level) {
            1                  -> {
                policies["style-src"] = "'self' 'unsafe-inline'"
                policies["img-src"] = "* data: bcid: cid:"
            }
            2                  -> {
            }
            else -> {
                throw IllegalArgumentException("Unexpected policy level $level")
            }
        }

        metaTagBuilder.append("\n")
            .append("<meta http-equiv=\"Content-Security-Policy\" content=\"")

        // Every directive ends with "; ", so the content ends in "object-src 'self'; ".
        for((k, v) in policies) {
            metaTagBuilder.append(k).append(" ").append(v)
                .append("; ")
        }

        metaTagBuilder.append("\" />\n")

        return metaTagBuilder.toString()
    }

    open val scriptSources: String
        get() {
            return "'self' boxer: file: 'nonce-%s'"
        }
}
