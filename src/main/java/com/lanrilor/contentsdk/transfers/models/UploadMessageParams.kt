/*
 * Holds an upload entity, two flags and two URLs that default to empty.
 */
package com.lanrilor.contentsdk.transfers.models

data class UploadMessageParams(
    var isGetUploadUrlCall: Boolean,
    var isCgUpload: Boolean,
    var uploadEntity: UploadEntity,
    var uploadUrl: String = "",
    var finalizeUrl: String = "",
)
