package com.jalvidor.sdk

import com.jalvidor.common.logging.LogTags

/**
 * Tag for logging within the MDM profile reader.
 */
internal object MdmProfileReaderTags {
    /**
     * Built once, when the object is first accessed.
     */
    private val LOG_TAG: String = LogTags.prefixTag("MkdConProfReader")
}
