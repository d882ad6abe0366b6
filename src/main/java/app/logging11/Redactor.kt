/*
 * Wraps LogRedactor calls for logging sites, with @JvmStatic so that Java code calls each helper
 * as a static method. Most helpers pass one value straight to LogRedactor and turn the result into
 * text with toString. The nullable variants return null for a null input without calling
 * LogRedactor. In the shown code, enabled is read only through isEnabled, and no helper here
 * changes its behaviour because of it.
 */
package app.logging11

import android.accounts.Account
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Helpers that strip personal data from values before they are logged.
 */
object Redactor {
    private const val REDACTED = "***"

    /**
     * Java sees static getEnabled and setEnabled accessors for this field, and isEnabled below
     * returns the same value.
     */
    @JvmStatic
    var enabled = false

    @JvmStatic
    fun redactSequence(sequence: CharSequence?): String? =
        sequence?.let { LogRedactor.redactCharSequence(it) }

    @JvmStatic
    fun redactContentValues(values: ContentValues?): String =
        LogRedactor.redactContentValues(values).toString()

    @JvmStatic
    fun redactBundle(bundle: Bundle?): String =
        LogRedactor.redactBundle(bundle).toString()

    @JvmStatic
    fun redactUriList(uris: List<Uri>?): String =
        LogRedactor.redactUris(uris).toString()

    @JvmStatic
    fun redactAccount(account: Account?): String =
        LogRedactor.redactAccount(account).toString()

    @JvmStatic
    fun redactObject(value: Any?): String =
        LogRedactor.redactObject(value).toString()

    @JvmStatic
    fun redactEmail(email: String): String =
        LogRedactor.redactEmailText(email)

    @JvmStatic
    fun redactEmails(emails: List<String>): List<String?> =
        LogRedactor.redactEmails(emails)

    @JvmStatic
    fun redactEmailSet(emails: Set<CharSequence?>): Set<String?> =
        LogRedactor.redactSet(emails)

    @JvmStatic
    fun redactEmailArray(emails: Array<String?>): Array<String?> =
        LogRedactor.redactEmailArray(emails)

    /**
     * A general string is passed to LogRedactor.redactEmail and always comes back as a non-null
     * String.
     */
    @JvmStatic
    fun redactString(str: String?): String = LogRedactor.redactEmail(str).toString()

    @JvmStatic
    fun redactToken(str: String?): String =
        LogRedactor.redactFileName(str).toString()

    /**
     * Unlike redactToken, a nullable token goes through redactQueryValues and keeps null as null.
     */
    @JvmStatic
    fun redactNullableToken(str: String?): String? = str?.let { LogRedactor.redactQueryValues(it) }

    @JvmStatic
    fun redactIntent(intent: Intent?): String =
            LogRedactor.redactIntent(intent).toString()

    @JvmStatic
    fun redactNullableString(str: String?): String? =
        str?.let { LogRedactor.maskIfSensitive(it) }

    @JvmStatic
    fun redactList(list: List<String>?): List<String?>? =
        LogRedactor.maskList(list)

    @JvmStatic
    fun redactArray(arr: Array<String?>?): Array<String?>? =
        LogRedactor.maskArray(arr)

    @JvmStatic
    fun redactUri(uri: Uri?): String =
        LogRedactor.redactUri(uri).toString()

    @JvmStatic
    fun redactNullableUrl(str: String?): String? = str?.let { LogRedactor.redactUrl(it) }

    @JvmStatic
    fun redactPath(path: String?): String =
        LogRedactor.sanitizeUrl(path).toString()

    /** Whether redaction is switched off ([enabled]), as Java callers ask it. */
    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun redactFileName(name: String?): String? = LogRedactor.redactFileName(name)

    /** A person's name, masked as any other text. */
    @JvmStatic
    fun redactName(name: String?): String? = redactSequence(name)
}
