/*
 * IOException for an unreadable message attachment, keeping its file name.
 */
package com.jalvidor.exchange

import java.io.IOException

class AttachmentReadException(
    val fileName: String,
    message: String = "Attachment for message could not be read"
) : IOException(message)
