/*
 * Holds the upload protocol plus upload and finalize URLs, all empty by default.
 */
package app.upload

data class UploadInfo(val protocol: String = "",
                      val uploadUrl: String = "",
                      val finalizeUrl: String = "")
