/*
 * A POST message that renames a cloud file, sending newFileName wrapped in JSON by NameJson as its
 * body.
 */
package com.lanrilor.contentsdk.entityOperations.cloudfileactions.rename

import app.json2.NameJson
import app.logging.Logger2
import com.lanrilor.contentsdk.comm.http.DSHttpPostMessage
import java.io.ByteArrayInputStream
import java.io.InputStream
import hmac.InvalidHmacHandler

open class RenameFileRequest(open val invalidHmacHandler: InvalidHmacHandler, open val logger: Logger2, open val userAgent: String,
                                             open val newFileName: String) : DSHttpPostMessage(invalidHmacHandler, logger, userAgent) {

     /**
      * Supplies the request body; each call builds a new stream from newFileName.
      */
     override fun getPostDataInput() : InputStream {
        val fileNameJsonString: String = NameJson.createNameJson(newFileName).toString()
        // toByteArray encodes the JSON text as UTF-8 by default.
        return ByteArrayInputStream(fileNameJsonString.toByteArray())
    }
}
