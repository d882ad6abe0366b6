package com.bradaria.websdk.download

/**
 * Data class holding details required for content download operation.
 */
class DownloadDetails {
    /**
     * Url to be downloaded, may be of various schemes (https, data, blob).
     */
    var url = ""
    /**
     * URL content, only populated for data, blob URLs.
     */
    var downloadData: ByteArray? = null
    /**
     * Value to be used for user agent header during download
     */
    var userAgent = ""
    /**
     * Value for the content disposition header
     */
    var contentDisposition = ""
    /**
     * Value to the mime type header
     */
    var mimeType = ""
    /**
     * Length of content to be downloaded
     */
    var contentLength: Long = 0
}
