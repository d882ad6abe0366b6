package com.jalvidor.emailcommon.utility

/**
 * The state of an archive attachment being read (ZipFileInfoViewModel): readable, the file not
 * found, reading it failed (I/O), or its entry names could not be decoded.
 */
enum class ArchiveHealthStatus {
    OK,
    ERROR_FILE_NOT_FOUND,
    ERROR_READING,
    ERROR_ENCODING
}
