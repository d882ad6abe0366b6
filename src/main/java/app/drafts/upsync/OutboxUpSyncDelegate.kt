package app.drafts.upsync

import annotation2.Keep2
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent
import java.io.IOException

/**
 * This file's tag (the package-wide one is in EmailDownSyncTags.kt).
 */
private val outboxLogTag = LogTags.prefixTag("EwsUpSyncOutbox")

@Keep2
const val OUTBOX_CODE_A = 10001
@Keep2
const val OUTBOX_CODE_B = 10002
@Keep2
const val OUTBOX_CODE_C = 10003

/**
 * Cap on forwarded classification header values.
 */
const val MAX_CLASSIFICATION_LENGTH = 64

/**
 * Resolve the classification header to forward for an Exchange/EWS Outbox up-sync.
 * Returns (headerKey, headerValue)
 *
 *  - headerKey is the account's configured header key, or null when none is configured or it is blank.
 *    A key without an "x-" prefix is still forwarded, with a warning.
 *  - headerValue is the message's classification x-header, only when a header key was resolved
 *    and the value is not blank.
 */
@Throws(IOException::class)
fun resolveClassificationHeaders(
    message: EmailContent.Message,
    accountEmailAddress: String,
): Pair<String?, String?> {
    val provider = AppComponent.get().mdmConfig()
    val entry = provider.getClassification(accountEmailAddress)
    // A blank configured key counts as no key, so no header is forwarded.
    val headerKey = entry
        ?.identifier
        ?.takeIf { it.isNotBlank()
        }
        ?.also {
            // Case-insensitive, so "X-Foo" counts as prefixed.
            if (!it.startsWith("x-", ignoreCase = true)) {
                Logger2.warn(
                    outboxLogTag,
                    "Configured classification header key '${sanitizeClassificationValue(it)}' " +
                            "is not x--prefixed; forwarding it anyway (advisory only)"
                )
            }
        }

    // The value is read only when a key resolved. A blank value becomes null.
    val headerValue = if (headerKey != null) {
        message.classification?.xHeader?.takeIf { it.isNotBlank() }
    } else {
        null
    }

    return headerKey to headerValue
}

/**
 * Sanitize a classification value before forwarding: strip ISO control characters and the
 * line/paragraph separators, and cap at [MAX_CLASSIFICATION_LENGTH].
 */
@Throws(IOException::class)
fun sanitizeClassificationValue(value: String): String =
    buildString {
        for (ch in value) {
            // For example, "A\nB" becomes "AB". The 64-character cap applies after filtering, so
            // removed characters do not count toward it.
            if (!ch.isISOControl() && ch != '\u2028' && ch != '\u2029') append(ch)
        }
    }.take(MAX_CLASSIFICATION_LENGTH)
