package app.logging

import app.logging11.Redactor

/** The text for a log line with the personal data in it (addresses, names) redacted. */
fun String?.redact(): String = Redactor.redactString(this)

/** The entries for a log line, each redacted, in the list form `[a, b]`. */
fun Collection<CharSequence?>?.redact(): String =
    this?.map { Redactor.redactString(it?.toString()) }.toString()

/** An email address for a log line, redacted. */
fun String.redactEmail(): String = Redactor.redactEmail(this)
