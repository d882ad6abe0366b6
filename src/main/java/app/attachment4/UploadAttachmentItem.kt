package app.attachment4

import com.lanrilor.contentsdk.entities.FileEntity

/**
 * This holder class will be used to keep track of notifications of completion of file upload operation of files to be added as attachment
 */
data class UploadAttachmentItem(val contentUri: String,
                                val uriToListen: String,
                                val fileEntity: FileEntity) {

    /**
     * Deprecated constructor which also sets [attachmentUri]
     */
    @Deprecated("Will be removed in next release version 19.6")
    constructor(contentUri: String, attachmentUri: String, uriToListen: String, fileEntity: FileEntity) : this(contentUri, uriToListen, fileEntity) {
        // attachmentUri is declared outside the primary constructor, so equals, hashCode, toString
        // and copy ignore it. copy() also resets it to "".
        this.attachmentUri = attachmentUri
    }

    /**
     * Uri of the attachment
     */
    var attachmentUri: String = ""

}
