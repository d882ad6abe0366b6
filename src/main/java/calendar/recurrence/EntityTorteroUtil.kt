package calendar.recurrence

import com.jalvidor.common.logging.LogTags

/**
 * Tag name shared for TORTERO calendar related classes that is used for logging.
 */
val logTag: String = LogTags.prefixTag("EntityToTORTERO")

/**
 * Matches a line break and the whitespace around it between two HTML tags.
 */
val whitespaceRegex = ">[^\\S\\n]*\\n\\s*<".toRegex()
