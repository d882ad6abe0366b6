/*
 * Holds the package-level log tag, built through LogTags.prefixTag.
 */
package boxer.common.service

val logTag: String = com.jalvidor.common.logging.LogTags.prefixTag("AbsBindableIS")
