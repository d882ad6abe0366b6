/*
 * Turns values that may carry personal data (URLs, URIs, e-mail addresses, file names, Intents,
 * Bundles, ContentValues, accounts) into masked strings for logging. Most entry points first read
 * Redactor.enabled and, when it is true, hand back the input or its toString() unmasked. URL
 * strings go through redactUrlParts, which splits them into scheme, host, port, path and query. It
 * passes those pieces to appendMaskedHost, appendSegment, appendPath and appendQuery, which all
 * write into one shared StringBuilder. Plain strings end in mask, and values holding '@' or '%40'
 * end in maskEmailAddress.
 */
package app.logging11

import android.accounts.Account
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Holds no state of its own; each call is independent and only reads Redactor.enabled.
 */
object LogRedactor {
    
    /**
     * Each entry becomes " key=value", with the value read as a string and passed through
     * Redactor.redactNullableString.
     */
    fun redactContentValues(values: ContentValues?): String? {
        if (Redactor.enabled) return values?.toString()
        if (values == null) return "null CV"
        val builder = StringBuilder("")
        for (key in values.keySet()) {
            val value = values.getAsString(key)
            builder.append(" $key=${Redactor.redactNullableString(value)}")
        }
        return builder.append("}").toString()
    }
    fun redactUri(uri: Uri?): String? {
        if (Redactor.enabled) return uri?.toString()
        if (uri == null) return "null"
        return redactUrlParts(uri.toString(), redactHost = true) ?: "null"
    }
    fun redactBundle(bundle: Bundle?): String? {
        return describeBundle(bundle, "Bundle:{")
    }
    fun redactUrl(value: String?): String? = redactUrlParts(value, redactHost = false)

    // При redactHost = true хост и сегменты пути, кроме последнего, выводятся без маскировки
    fun redactUrlParts(value: String?, redactHost: Boolean): String? {
        if (Redactor.enabled) {
            return value
        }
        if (value.isNullOrBlank()) return value

        val schemeSeparator = value.indexOf("://")
        val hostStart = if (schemeSeparator >= 0) schemeSeparator + 3 else 0
        if (hostStart >= value.length) return value

        val slash = value.indexOf('/', hostStart)
        val colon = value.indexOf(':', hostStart)
        val question = value.indexOf('?', hostStart)

        // Конец хоста: сначала порт, затем путь, затем параметры
        val hostEnd = when {
            colon > 0 -> colon
            slash > 0 -> slash
            question > 0 -> question
            else -> value.length
        }
        val host = value.substring(hostStart, hostEnd)
        
        // Хосты с ".." и без точек не обрабатываются
        if (host.contains("..")) return value
        
        // A dotless host such as "localhost" makes the whole URL, path and query included, come
        // back unchanged.
        if (host.count { it == '.' } < 1) return value

        // The query is everything after the first '?' at or past hostEnd, or empty when there is
        // none.
        val query = value.indexOf('?', hostEnd).takeIf { it >= 0 }?.let { value.substring(it + 1) }.orEmpty()

        return buildString(value.length) {
            if (schemeSeparator >= 0) {
                append(value, 0, hostStart)
            }
            // Only the else branch calls appendSegment, so a ":port" part reaches the output only
            // when redactHost is false.
            if (redactHost) {
                append(host)
            } else {
                appendMaskedHost(this, host.split('.'))
                appendSegment(slash, question, value, colon, hostEnd, this)
            }
            appendPath(slash, question, value, this, redactHost)
            if (query.isNotEmpty()) {
                append('?')
                appendQuery(query, this)
            }
        }
    }

    fun appendMaskedHost(builder: StringBuilder, parts: List<String>) {
        parts.forEachIndexed { index, part ->
            if (index > 0) builder.append('.')
            if (part == "www" || index == parts.lastIndex) {
                builder.append(part)
            } else {
                builder.append(mask(part))
            }
        }
    }

    fun appendSegment(slash: Int, question: Int, value: String, colon: Int, hostEnd: Int, builder: StringBuilder) {
        val limit = if (slash > 0) slash else if (question > 0) question else value.length
        // When the colon ended the host and lies before the path or query, the text from the colon
        // up to that point (e.g. ":8443") is copied.
        if (hostEnd - 1 <= colon && colon < limit) {
            builder.append(value, colon, limit)
        }
    }

    fun appendPath(slash: Int, question: Int, value: String, builder: StringBuilder, redactHost: Boolean) {
        // A slash at index 0 or none at all means there is no path after the host.
        if (slash <= 0) return
        val path = if (question > 0) value.substring(slash, question) else value.substring(slash)
        path.split('/').forEachIndexed { index, segment ->
            if (index > 0 || segment.isNotEmpty()) builder.append('/')
            if (segment.isNotEmpty()) {
                // In host-preserving mode only the last segment is masked; "/docs/report.pdf"
                // gives "/docs/re***rt.pdf".
                if (redactHost && index != path.split('/').size - 1) {
                    builder.append(segment)
                } else {
                    appendMaskedName(segment, builder)
                }
            }
        }
    }

    fun appendMaskedName(segment: String, builder: StringBuilder) {
        val dot = segment.lastIndexOf('.')
        // A name that starts with a dot, such as ".env", has dot 0 and is masked whole, giving
        // ".e***nv".
        if (dot > 0) {
            val name = segment.substring(0, dot)
            val ext = segment.substring(dot)
            builder.append(mask(name)).append(ext)
        } else {
            builder.append(mask(segment))
        }
    }

    fun appendQuery(query: String, builder: StringBuilder) {
        query.split('&').forEachIndexed { index, param ->
            if (index > 0) builder.append('&')
            val pair = param.split('=')
            // Keys stay readable and each value goes through redactAddressValue; a flag with no
            // '=' or a param like "a=b=c" is copied verbatim.
            if (pair.size == 2) {
                builder.append(pair[0]).append('=').append(redactAddressValue(pair[1]))
            } else {
                builder.append(param)
            }
        }
    }
    fun mask(value: String): String {
        // Whitespace is trimmed first. "ab" gives "a***b", "abc" gives "a***bc", "hello" gives
        // "he***lo", and a blank value gives "***".
        val visible = value.trim()
        return when (visible.length) {
            1 -> visible
            2 -> "${visible[0]}***${visible[1]}"
            3 -> "${visible[0]}***${visible.takeLast(2)}"
            else -> visible.take(2) + "***" + visible.takeLast(2)
        }
    }

    fun maskEmailAddress(value: String): String {
        // '%40' is the percent-encoded '@', so URL-encoded addresses are handled too, and the kept
        // suffix then starts at "%40".
        var at = value.indexOf('@')
        if (at <= 0) {
            at = value.indexOf("%40")
        }
        // Values with '@' first, or with at most two characters after it (e.g. "ab@cd"), are
        // returned unchanged.
        if (at <= 0 || at >= value.length - 3) {
            return value
        }
        return when {
            at <= 2 -> {
                if (at == 1) {
                    "${value[0]}***${value.substring(at)}"
                } else {
                    "${value[0]}***${value[at - 1]}${value.substring(at)}"
                }
            }
            at <= 4 -> {
                val midpoint = at / 2
                buildString(value.length + 3) {
                    append(value, 0, midpoint)
                    append("***")
                    append(value, midpoint, at)
                    append(value, at, value.length)
                }
            }
            else -> {
                buildString(value.length) {
                    append(value[0])
                    append(value[1])
                    append("***")
                    append(value, at - 2, at)
                    append(value, at, value.length)
                }
            }
        }
    }

    fun maskIfSensitive(value: String?): String? {
        if (Redactor.enabled) return value
        if (value.isNullOrBlank()) return value
        // Any non-blank value is masked; its content is not checked.
        return mask(value)
    }
    fun maskList(list: List<String>?): List<String?>? {
        if (Redactor.enabled) return list
        // Null or empty input is returned as the same reference.
        if (list.isNullOrEmpty()) return list
        return list.map { maskIfSensitive(it) }
    }
    fun maskArray(array: Array<String?>?): Array<String?>? {
        if (Redactor.enabled) return array
        if (array.isNullOrEmpty()) return array
        return array.map { maskIfSensitive(it) }.toTypedArray()
    }
    fun sanitizeUrl(url: String?): String? {
        if (Redactor.enabled) {
            return url
        }
        if (url == null) return "null"
        return redactUrlParts(url, redactHost = true) ?: "null"
    }
    /**
     * Each Uri goes through redactUri, and the result is formatted like a List toString, e.g. "[a,
     * b]".
     */
    fun redactUris(list: List<android.net.Uri>?): String? {
        if (Redactor.enabled) {
            return list?.toString()
        }
        if (list.isNullOrEmpty()) return list?.toString()
        val result = list.map { redactUri(it) }
        return result.toString()
    }
    fun redactAccount(account: Account?): String? {
        if (Redactor.enabled) {
            return account?.toString()
        }
        if (account == null) return null
        // Only the account name is masked as an address; the type is logged verbatim.
        val safeName = redactEmail(account.name)
        return "Account {name=$safeName, type=${account.type}}"
    }
    fun redactObject(obj: Any?): String? {
        if (Redactor.enabled) return obj?.toString()
        if (obj == null) return null
        // The whole toString() is masked, so "Point(1, 2)" becomes "Po***2)".
        return mask(obj.toString())
    }
    fun redactEmail(value: String?): String? {
        if (Redactor.enabled) return value
        if (value.isNullOrBlank()) return value
        return maskEmailAddress(value)
    }
    fun redactEmailText(value: String): String {
        if (Redactor.enabled) return value
        if (value.isBlank()) return value
        return maskEmailAddress(value)
    }
    fun redactEmails(values: List<String>): List<String?> {
        if (Redactor.enabled) return values
        return values.map { redactEmail(it) }
    }
    fun redactSet(values: Set<CharSequence?>): Set<String?> {
        if (Redactor.enabled) {
            return values.map { it?.toString() }.toSet()
        }
        return values.map { redactEmail(it?.toString()) }.toSet()
    }
    fun redactEmailArray(values: Array<String?>): Array<String?> {
        if (Redactor.enabled) return values
        return values.map { redactEmail(it) }.toTypedArray()
    }

    /**
     * Unlike appendQuery, this masks only parameter values that contain '@' or '%40'; all other
     * params stay readable.
     */
    fun redactQueryValues(value: String?): String? {
        if (Redactor.enabled) {
            return value
        }
        if (value.isNullOrBlank()) {
            return value
        }
        val queryStart = value.indexOf('?')
        if (queryStart < 0) {
            return value
        }
        val base = value.substring(0, queryStart + 1)
        val query = value.substring(queryStart + 1)
        val redactedQuery = query
            .split('&')
            .joinToString("&") { param -> redactQueryParam(param) }
        return base + redactedQuery
    }
    fun redactQueryParam(param: String): CharSequence {
        // A param such as "a=b=c" splits into three parts and is returned untouched.
        val pair = param.split('=')
        if (pair.size == 2 && (pair[1].contains('@') || pair[1].contains("%40"))) {
            return "${pair[0]}=${redactEmail(pair[1])}"
        }
        return param
    }
    fun redactFileName(value: String?): String? {
        if (Redactor.enabled) return value
        if (value.isNullOrBlank()) return value
        // With no slash, slash is -1 and dirPart is empty; "/sdcard/photo.jpg" gives
        // "/sdcard/ph***to.jpg", and a name without an extension is returned unmasked.
        val slash = value.lastIndexOf('/')
        if (slash == value.length - 1) return value
        val dirPart = value.substring(0, slash + 1)
        val filename = value.substring(slash + 1)
        val extensionSep = filename.lastIndexOf('.')
        return if (extensionSep > 0) {
            val namePart = filename.substring(0, extensionSep)
            val extPart = filename.substring(extensionSep)
            "$dirPart${mask(namePart)}$extPart"
        } else {
            value
        }
    }
    fun redactIntent(intent: Intent?): String? {
        if (Redactor.enabled) {
            return intent?.toString()
        }
        if (intent == null) return null
        // Produces a summary shaped like Intent.toString, with the data URI and the extras masked.
        val sb = StringBuilder("Intent { ")
        intent.action?.let { sb.append("act=$it ") }
        intent.data?.let { sb.append("${redactUri(it)} ") }
        intent.categories?.let { sb.append("${it.joinToString(",")}] ") }
        intent.type?.let { sb.append("$it ") }
        // Flags are always written as unlabeled hex, e.g. 268435456 becomes "10000000".
        sb.append("${Integer.toHexString(intent.flags)} ")
        intent.`package`?.let { sb.append("pkg=$it ") }
        intent.component?.let { sb.append("${it.flattenToShortString()} ") }
        intent.extras?.let { bundle ->
            sb.append("${describeBundle(bundle, "extras={")} ")
        }
        return sb.append("}").toString()
    }
    fun describeBundle(bundle: Bundle?, prefix: String): String? {
        if (Redactor.enabled) return bundle?.toString()
        if (bundle == null) return "null Bundle"
        val builder = StringBuilder()
        builder.append(prefix)
        try {
            for (key in bundle.keySet()) {
                // Each key has its own try, so a value that fails to read does not stop the
                // remaining keys from being logged.
                try {
                    val rawValue = bundle.get(key)
                    // Every value is masked through its toString, including numbers and booleans:
                    // true gives "tr***ue".
                    val safeValue = maskIfSensitive(rawValue?.toString()) ?: "null"
                    builder.append("$key=$safeValue, ")
                } catch (e: Exception) {
                    builder.append("$key=unable to read: ${e.message}")
                }
            }
            // Убираем завершающий разделитель ", "
            if (builder.endsWith(", ")) {
                builder.setLength(builder.length - 2)
            }
        } catch (e: Exception) {
            builder.append("unable to read the Bundle: ${e.message}")
        }
        return builder.append("}").toString()
    }
    /**
     * There is no Redactor.enabled check here; redactEmail and maskIfSensitive each perform it
     * themselves.
     */
    fun redactAddressValue(value: String?): String? {
        if (value.isNullOrBlank()) {
            return value
        }
        if (value.contains('@') || value.contains("%40")) {
            return redactEmail(value)
        }
        return maskIfSensitive(value)
    }
    fun redactCharSequence(value: CharSequence?): String? {
        if (Redactor.enabled) return value?.toString()
        // Works like maskIfSensitive but accepts any CharSequence and always returns a String.
        if (value.isNullOrBlank()) return value?.toString()
        return mask(value.toString())
    }
}
