/*
 * Defines a top-level log tag built by LogTags.prefixTag from "SaveDraftOp".
 */
package app.mail.store

import com.jalvidor.common.logging.LogTags

/**
 * Java callers read this as a static field, not a getter.
 */
@JvmField
val TAG: String = LogTags.prefixTag("SaveDraftOp")
