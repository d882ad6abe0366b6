/*
 * Defines the tag DataStore logs under by prefixing its base tag through LogTags.
 */
package app.datastore

import com.jalvidor.common.logging.LogTags

const val baseTag = "DataStore"

val logTag: String = LogTags.prefixTag(baseTag)
