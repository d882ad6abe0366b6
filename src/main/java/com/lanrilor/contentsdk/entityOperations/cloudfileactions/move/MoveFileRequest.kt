/*
 * A POST message that moves a cloud file, sending JSON that names destinationFolderId as the new
 * parent folder as its body.
 */
package com.lanrilor.contentsdk.entityOperations.cloudfileactions.move

import app.logging.Logger2
import com.lanrilor.contentsdk.comm.http.DSHttpPostMessage
import java.io.ByteArrayInputStream
import java.io.InputStream
import hmac.InvalidHmacHandler
import json.FolderJson

open class MoveFileRequest(open val invalidHmacHandler: InvalidHmacHandler, open val logger: Logger2, open val userAgent: String,
                                               open val destinationFolderId: String) : DSHttpPostMessage(invalidHmacHandler, logger, userAgent) {

     /**
      * Supplies the request body; each call builds a new stream from destinationFolderId.
      */
     override fun getPostDataInput() : InputStream {
        val folderJsonString: String = FolderJson.createParentFolderJson(destinationFolderId).toString()
        // toByteArray encodes the JSON text as UTF-8 by default.
        return ByteArrayInputStream(folderJsonString.toByteArray())
    }
}
